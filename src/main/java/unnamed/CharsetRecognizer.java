/*
 * Guesses whether a byte sample is UTF-16 or UTF-32 in either byte order and returns a
 * CharsetMatch only when the confidence, from 0 to 100, is above zero. The UTF-16 recognizers read
 * up to 30 bytes as two-byte units, start at 10, jump to 100 on a leading FEFF mark and otherwise
 * let adjustConfidence nudge the score. The UTF-32 recognizers share one routine that counts valid
 * and invalid four-byte units, with subclasses only choosing the byte order in readCodeUnit.
 */
package unnamed;

public abstract class CharsetRecognizer extends RecognizerBase {

    /**
     * A NUL unit subtracts 10, a unit in 0x20–0xFF or a newline adds 10, and anything else leaves
     * the score; the result is clamped to 0..100, so from 10 two printable units give 30.
     */
    public static int adjustConfidence(int codeUnit, int confidence) {
        if (codeUnit == 0) {
            confidence -= 10;
        } else if ((codeUnit >= 0x20 && codeUnit <= 0xFF) || codeUnit == 0x0A) {
            confidence += 10;
        }
        if (confidence < 0) {
            confidence = 0;
        } else if (confidence > 100) {
            confidence = 100;
        }
        return confidence;
    }

    public static class Utf16BeRecognizer extends CharsetRecognizer {

        @Override
        public String getName() {
            return "UTF-16BE";
        }

        @Override
        public CharsetMatch match(CharsetInput textInput) {
            byte[] input = textInput.bytes;
            int maxBytesToCheck = Math.min(input.length, 30);
            int confidence = 10;

            // Stepping by 2 up to maxBytesToCheck - 1 keeps i + 1 in range and ignores an odd
            // trailing byte; the loop stops as soon as the score reaches either bound.
            for (int i = 0; i < maxBytesToCheck - 1; i += 2) {
                int codeUnit = ((input[i] & 0xFF) << 8) | (input[i + 1] & 0xFF);

                if (i == 0 && codeUnit == 0xFEFF) {
                    confidence = 100;
                    break;
                }

                confidence = adjustConfidence(codeUnit, confidence);
                if (confidence == 0 || confidence == 100) break;
            }

            // Samples under 4 bytes score 0 unless they began with the mark, so a single two-byte
            // unit is never a match.
            if (maxBytesToCheck < 4 && confidence < 100) confidence = 0;
            if (confidence > 0) {
                return new CharsetMatch(textInput, this, confidence);
            }

            return null;
        }
    }

    public static class Utf16LeRecognizer extends CharsetRecognizer {

        @Override
        public String getName() {
            return "UTF-16LE";
        }

        @Override
        public CharsetMatch match(CharsetInput textInput) {
            byte[] input = textInput.bytes;
            int maxBytesToCheck = Math.min(input.length, 30);
            int confidence = 10;

            for (int i = 0; i < maxBytesToCheck - 1; i += 2) {
                // Same scoring as the big-endian recognizer, but the second byte of each pair is
                // the high byte.
                int codeUnit = ((input[i + 1] & 0xFF) << 8) | (input[i] & 0xFF);
                if (i == 0 && codeUnit == 0xFEFF) {
                    confidence = 100;
                    break;
                }

                confidence = adjustConfidence(codeUnit, confidence);
                if (confidence == 0 || confidence == 100) break;
            }

            if (maxBytesToCheck < 4 && confidence < 100) confidence = 0;
            if (confidence > 0) {
                return new CharsetMatch(textInput, this, confidence);
            }

            return null;
        }
    }

    public static abstract class Utf32Recognizer extends CharsetRecognizer {

        public abstract int readCodeUnit(byte[] input, int position);

        @Override
        public CharsetMatch match(CharsetInput charsetInput) {
            byte[] input = charsetInput.bytes;
            // Rounds inputLength down to whole units, so 7 gives 4 and anything under 4 returns
            // null.
            int maxLen = (charsetInput.inputLength / 4) * 4;
            if (maxLen == 0) {
                return null;
            }

            int confidence = 0;
            boolean hasBOM = readCodeUnit(input, 0) == 0x0000FEFF;
            int numValid = 0;
            int numInvalid = 0;

            for (int i = 0; i < maxLen; i += 4) {
                int codeUnit = readCodeUnit(input, i);
                // Negative values, values from 0x10FFFF up and surrogates 0xD800–0xDFFF count as
                // invalid.
                if (codeUnit < 0 || codeUnit >= 0x10FFFF || (codeUnit >= 0xD800 && codeUnit <= 0xDFFF)) {
                    numInvalid++;
                } else {
                    numValid++;
                }
            }

            // Checked strongest first: mark and no invalid gives 100, mark with valid over ten
            // times invalid gives 80, over 3 valid and none invalid gives 100, any valid and none
            // invalid gives 80, the ten-to-one ratio alone gives 25. Without a mark, 20 valid and
            // 1 invalid yields 25.
            if (hasBOM && numInvalid == 0) {
                confidence = 100;
            } else if (hasBOM && (numValid > numInvalid * 10)) {
                confidence = 80;
            } else if (numValid > 3 && numInvalid == 0) {
                confidence = 100;
            } else if (numValid > 0 && numInvalid == 0) {
                confidence = 80;
            } else if (numValid > numInvalid * 10) {
                confidence = 25;
            }

            if (confidence > 0) {
                return new CharsetMatch(charsetInput, this, confidence);
            }

            return null;
        }
    }

    public static class Utf32BeRecognizer extends Utf32Recognizer {

        @Override
        public String getName() {
            return "UTF-32BE";
        }

        @Override
        public int readCodeUnit(byte[] input, int position) {
            int codeUnit = ((input[position]     & 0xFF) << 24) |
                    ((input[position + 1] & 0xFF) << 16) |
                    ((input[position + 2] & 0xFF) <<  8) |
                    (input[position + 3] & 0xFF);
            return codeUnit;
        }
    }

    public static class Utf32LeRecognizer extends Utf32Recognizer {

        @Override
        public String getName() {
            return "UTF-32LE";
        }

        @Override
        public int readCodeUnit(byte[] input, int position) {
            int codeUnit = ((input[position + 3] & 0xFF) << 24) |
                    ((input[position + 2] & 0xFF) << 16) |
                    ((input[position + 1] & 0xFF) <<  8) |
                    (input[position]     & 0xFF);
            return codeUnit;
        }
    }
}
