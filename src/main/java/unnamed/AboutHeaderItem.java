/*
 * Binds the non-selectable header row of the about list from a ViewOptions object plus the icon
 * and version fields set on the item. bindViewHolder decides, section by section, whether the
 * icon, app name, up to three special buttons, version line, description and divider are shown or
 * set to GONE. As its last step it hands the holder to an optional headerBinder from the
 * AboutSettings singleton. The special buttons and the description run their text through
 * HtmlSpanUtils.applyHtmlStyles. AboutHeaderViewHolder looks up the views once and applies the
 * title, text and divider colors when the holder is created, not on each bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * Header item shown at the top of the about list.
 */
@SuppressWarnings("WeakerAccess")
public class AboutHeaderItem extends BaseListItem {

	/**
	 * Read without a null check in bindViewHolder, so it must be set before the row is bound; each
	 * of its Boolean flags counts as false when null.
	 */
	public ViewOptions libraryInfo;
	/**
	 * Shown only when libraryInfo.showIcon is true and this is non-null; otherwise the icon view
	 * is hidden.
	 */
	public Drawable icon;
	/**
	 * versionName and versionCode feed the version line unless libraryInfo.versionText is set; a
	 * null value is concatenated as the text null.
	 */
	public String versionName;
	public Integer versionCode;

	@Override
	public boolean isSelectable() {
		return false;
	}

	@Override
	public void bindViewHolder(RecyclerView.ViewHolder holder, List payloads) {
		// The cast holds because getViewHolder creates an AboutHeaderViewHolder for this item's
		// layout.
		AboutHeaderViewHolder viewHolder = (AboutHeaderViewHolder) holder;
		viewHolder.itemView.setSelected(this.selected);
		Context context = viewHolder.itemView.getContext();

		//set the icon
		if (libraryInfo.showIcon != null && libraryInfo.showIcon && icon != null) {
			viewHolder.iconView.setImageDrawable(icon);
			// Click and long-click listeners are attached only in this branch, each built with
			// this item.
			viewHolder.iconView.setOnClickListener(new IconClickListener(this));
			viewHolder.iconView.setOnLongClickListener(new HoldToShowListener(this));
		} else {
			viewHolder.iconView.setVisibility(View.GONE);
		}

		//set the text for the name
		if (!TextUtils.isEmpty(libraryInfo.appName)) {
			viewHolder.nameView.setText(libraryInfo.appName);
		} else {
			viewHolder.nameView.setVisibility(View.GONE);
		}

		//set the text for the special area
		viewHolder.specialContainer.setVisibility(View.GONE);
		// Together with the container above, all three buttons start hidden on every bind. Only
		// buttons whose condition passes below become visible again, and the container shows only
		// if at least one does.
		viewHolder.special1Button.setVisibility(View.GONE);
		viewHolder.special2Button.setVisibility(View.GONE);
		viewHolder.special3Button.setVisibility(View.GONE);
		// A button is shown when its text is non-empty and either its description is non-empty or
		// AboutSettings has a header. For example, special1Text set with an empty
		// special1Description shows the button only if header is non-null.
		if (!TextUtils.isEmpty(libraryInfo.special1Text) && (!TextUtils.isEmpty(libraryInfo.special1Description) || (AboutSettings.getInstance().header != null))) {
			viewHolder.special1Button.setText(libraryInfo.special1Text);
			LinkedList<CharacterStyle> styles = new LinkedList<>();
			HashMap<String, List<CharacterStyle>> stylesFor = new HashMap<>();
			// fontList starts empty, so fontMap stays empty and applyHtmlStyles here gets no icon
			// fonts and empty style collections.
			LinkedList<IconTypeface> fontList = new LinkedList<>();
			TextView special1View = viewHolder.special1Button;
			HashMap<String, IconTypeface> fontMap = new HashMap<>();
			for (IconTypeface font : fontList) {
				fontMap.put(font.getMappingPrefix(), font);
			}
			// applyHtmlStyles takes a Spanned, so plain text from getText is wrapped in a
			// SpannableString first.
			if (special1View.getText() instanceof Spanned) {
				special1View.setText(HtmlSpanUtils.applyHtmlStyles(context, fontMap, (Spanned) special1View.getText(), styles, stylesFor));
			} else {
				special1View.setText(HtmlSpanUtils.applyHtmlStyles(context, fontMap, new SpannableString(special1View.getText()), styles, stylesFor));
			}
			// Turns off all caps so the styled text keeps its own case.
			special1View.setAllCaps(false);
			viewHolder.special1Button.setVisibility(View.VISIBLE);
			// Each button gets its own listener class, all built with this item and the context:
			// LinkClickListener here, Special2ClickListener and Special3ClickListener below.
			viewHolder.special1Button.setOnClickListener(new LinkClickListener(this, context));
			viewHolder.specialContainer.setVisibility(View.VISIBLE);
		}
		// Same steps as the first button, using the special2 fields.
		if (!TextUtils.isEmpty(libraryInfo.special2Text) && (!TextUtils.isEmpty(libraryInfo.special2Description) || (AboutSettings.getInstance().header != null))) {
			viewHolder.special2Button.setText(libraryInfo.special2Text);
			LinkedList<CharacterStyle> styles = new LinkedList<>();
			HashMap<String, List<CharacterStyle>> stylesFor = new HashMap<>();
			LinkedList<IconTypeface> fontList = new LinkedList<>();
			TextView special2View = viewHolder.special2Button;
			HashMap<String, IconTypeface> fontMap = new HashMap<>();
			for (IconTypeface font : fontList) {
				fontMap.put(font.getMappingPrefix(), font);
			}
			if (special2View.getText() instanceof Spanned) {
				special2View.setText(HtmlSpanUtils.applyHtmlStyles(context, fontMap, (Spanned) special2View.getText(), styles, stylesFor));
			} else {
				special2View.setText(HtmlSpanUtils.applyHtmlStyles(context, fontMap, new SpannableString(special2View.getText()), styles, stylesFor));
			}
			special2View.setAllCaps(false);
			viewHolder.special2Button.setVisibility(View.VISIBLE);
			viewHolder.special2Button.setOnClickListener(new Special2ClickListener(this, context));
			viewHolder.specialContainer.setVisibility(View.VISIBLE);
		}
		// Same steps again for the third button.
		if (!TextUtils.isEmpty(libraryInfo.special3Text) && (!TextUtils.isEmpty(libraryInfo.special3Description) || (AboutSettings.getInstance().header != null))) {
			viewHolder.special3Button.setText(libraryInfo.special3Text);
			LinkedList<CharacterStyle> styles = new LinkedList<>();
			HashMap<String, List<CharacterStyle>> stylesFor = new HashMap<>();
			LinkedList<IconTypeface> fontList = new LinkedList<>();
			TextView special3View = viewHolder.special3Button;
			HashMap<String, IconTypeface> fontMap = new HashMap<>();
			for (IconTypeface font : fontList) {
				fontMap.put(font.getMappingPrefix(), font);
			}
			if (special3View.getText() instanceof Spanned) {
				special3View.setText(HtmlSpanUtils.applyHtmlStyles(context, fontMap, (Spanned) special3View.getText(), styles, stylesFor));
			} else {
				special3View.setText(HtmlSpanUtils.applyHtmlStyles(context, fontMap, new SpannableString(special3View.getText()), styles, stylesFor));
			}
			special3View.setAllCaps(false);
			viewHolder.special3Button.setVisibility(View.VISIBLE);
			viewHolder.special3Button.setOnClickListener(new Special3ClickListener(this, context));
			viewHolder.specialContainer.setVisibility(View.VISIBLE);
		}

		//set the text for the version
		if (libraryInfo.versionText != null) {
			// Version text priority: versionText as given, then showVersion with name and code,
			// then name only, then code only, else hidden. With versionName 1.2 and versionCode 7,
			// showVersion gives the version label followed by 1.2 (7).
			viewHolder.versionView.setText(libraryInfo.versionText);
		} else if (libraryInfo.showVersion != null && libraryInfo.showVersion) {
			viewHolder.versionView.setText(context.getString(VersionStrings.version) + " " + versionName + " (" + versionCode + ")");
		} else if (libraryInfo.showVersionName != null && libraryInfo.showVersionName) {
			viewHolder.versionView.setText(context.getString(VersionStrings.version) + " " + versionName);
		} else if (libraryInfo.showVersionCode != null && libraryInfo.showVersionCode) {
			viewHolder.versionView.setText(context.getString(VersionStrings.version) + " " + versionCode);
		} else {
			viewHolder.versionView.setVisibility(View.GONE);
		}

		//set the text for the description or hide
		if (!TextUtils.isEmpty(libraryInfo.description)) {
			// Parses the description as HTML before the same style pass used for the buttons.
			viewHolder.descriptionView.setText(Html.fromHtml(libraryInfo.description));
			LinkedList<CharacterStyle> styles = new LinkedList<>();
			HashMap<String, List<CharacterStyle>> stylesFor = new HashMap<>();
			LinkedList<IconTypeface> fontList = new LinkedList<>();
			TextView descriptionText = viewHolder.descriptionView;
			HashMap<String, IconTypeface> fontMap = new HashMap<>();
			for (IconTypeface font : fontList) {
				fontMap.put(font.getMappingPrefix(), font);
			}
			if (descriptionText.getText() instanceof Spanned) {
				descriptionText.setText(HtmlSpanUtils.applyHtmlStyles(context, fontMap, (Spanned) descriptionText.getText(), styles, stylesFor));
			} else {
				descriptionText.setText(HtmlSpanUtils.applyHtmlStyles(context, fontMap, new SpannableString(descriptionText.getText()), styles, stylesFor));
			}
			// descriptionView is typed as TextView, so caps are turned off only when the actual
			// view is a Button.
			if (descriptionText instanceof Button) {
				descriptionText.setAllCaps(false);
			}
			// LinkMovementMethod makes link spans from the HTML clickable.
			viewHolder.descriptionView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			viewHolder.descriptionView.setVisibility(View.GONE);
		}

		//the divider stays visible only if the icon or version is shown and there is a description
		if ((libraryInfo.showIcon != null && libraryInfo.showIcon) || (libraryInfo.showVersion != null && libraryInfo.showVersion)) {
			// Reached when showIcon or showVersion is true; showIcon true with a null icon still
			// counts here, while versionText or showVersionName alone do not.
			if (!TextUtils.isEmpty(libraryInfo.description)) {
				//all visible so leave it like this
			} else {
				//there is no description so the divider does not need to be visible
				viewHolder.dividerView.setVisibility(View.GONE);
			}
		} else {
			//neither icon nor version shown so the divider does not need to be visible
			viewHolder.dividerView.setVisibility(View.GONE);
		}

		// Runs last so a custom binder can override any view state set above.
		if (AboutSettings.getInstance().headerBinder != null) {
			AboutSettings.getInstance().headerBinder.bind(viewHolder);
		}
	}

	@Override
	public int getType() {
		return ViewIds2.header_item_id;
	}

	@Override
	public int getLayoutRes() {
		return LayoutRes.listheader_opensource;
	}

	@Override
	public RecyclerView.ViewHolder getViewHolder(View v) {
		return new AboutHeaderViewHolder(v);
	}

	public static class AboutHeaderViewHolder extends RecyclerView.ViewHolder {
		public ImageView iconView;
		public TextView nameView;
		public View specialContainer;
		public Button special1Button;
		public Button special2Button;
		public Button special3Button;
		public TextView versionView;
		public View dividerView;
		public TextView descriptionView;

		public AboutHeaderViewHolder(View view) {
			super(view);
			// nameView, versionView, dividerView and descriptionView are used right away, so those
			// ids must exist in the inflated layout.
			iconView = (ImageView) view.findViewById(ViewIds2.aboutIcon);
			nameView = (TextView) view.findViewById(ViewIds2.aboutName);
			// Each color comes from Store.cursorUtil.getColor with a color resource and a matching
			// string resource; the version and description views share the same text color pair.
			nameView.setTextColor(Store.cursorUtil.getColor(view.getContext(), ColorRes.about_libraries_title_description, StringRes.about_libraries_title_description));
			specialContainer = view.findViewById(ViewIds2.aboutSpecialContainer);
			special1Button = (Button) view.findViewById(ViewIds2.aboutSpecial1);
			special2Button = (Button) view.findViewById(ViewIds2.aboutSpecial2);
			special3Button = (Button) view.findViewById(ViewIds2.aboutSpecial3);
			versionView = (TextView) view.findViewById(ViewIds2.aboutVersion);
			versionView.setTextColor(Store.cursorUtil.getColor(view.getContext(), ColorRes.about_libraries_text_description, StringRes.about_libraries_text_description));
			dividerView = view.findViewById(ViewIds2.aboutDivider);
			dividerView.setBackgroundColor(Store.cursorUtil.getColor(view.getContext(), ColorRes.about_libraries_divider_description, StringRes.about_libraries_divider_description));
			descriptionView = (TextView) view.findViewById(ViewIds2.aboutDescription);
			descriptionView.setTextColor(Store.cursorUtil.getColor(view.getContext(), ColorRes.about_libraries_text_description, StringRes.about_libraries_text_description));
		}
	}
}
