/*
 * Edits one variable of a group: its value, its note and its ordered list of calculation steps.
 * onCreate loads the group from "cache-id", finds the variable by "var-name" and builds one row
 * per step. A row's parameter editor, when its type has one, notifies paramsObserver, which calls
 * refreshParams to re-evaluate the steps and update every row's input and output text. Editing the
 * value rebuilds all rows. A long press starts an action mode for selecting rows to delete or
 * move, and a row's function button opens FunctionTypeSelectFragment, whose answer arrives in
 * onTypeSelected to replace that step. onStop writes the value and note back, binds the steps,
 * syncs the group and detaches the listeners, and onRestart attaches them again.
 */
package locus.addon.mcs.app.editvar;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import locus.addon.mcs.R;
import locus.addon.mcs.app.editvar.fragment.FunctionTypeSelectFragment;

import unnamed.AlphaFunctionEditor;
import unnamed.BaseActivity;
import unnamed.BitmaskSelectView;
import unnamed.CacheManager;
import unnamed.CalcModel;
import unnamed.EmptyInputException;
import unnamed.FormulaTestView;
import unnamed.DbHelpers;
import unnamed.ImportNameSpinnerView;
import unnamed.ListFunctionEditor;
import unnamed.MainMenu;
import unnamed.OptionRowView;
import unnamed.ProfileGroup;
import unnamed.Series;
import unnamed.SolverCache;
import unnamed.VariableFunction;

public class EditVarActivity
    extends BaseActivity
    implements
    View.OnLongClickListener,
    View.OnClickListener,
    ActionMode.Callback,
    TextWatcher,
    FunctionTypeSelectFragment.OnTypeSelectedListener {

  /**
   * One holder per step row, stored as the tag of the row's root view and read back through
   * getTag; expanded records whether the row's parameter editor is showing.
   */
  public static class FunctionViewHolder {
    public ViewGroup configContainer;
    public ImageButton functionButton;
    public ViewGroup configViewContainer;
    public ImageButton openButton;
    public TextView inputView;
    public TextView outputView;
    public TextView functionNameView;
    public boolean expanded = false;
  }

  public EditText tvVarValue;
  public LinearLayout functionContainer;
  /**
   * Stays null when the variable is not found, and onDestroy clears it.
   */
  public Series currentVar;
  /**
   * Non-null only while rows are being selected; it is set in onLongClick and cleared in
   * onDestroyActionMode, and onClick reads it to choose between selecting and expanding.
   */
  public ActionMode actionMode;
  public ProfileGroup cache;
  public MainMenu mainMenu;
  public InputMethodManager inputManager;

  /**
   * Does nothing unless inputManager was set, which only happens when the autoShowKeyboard preference is
   * on.
   */
  public final Runnable showKeyboardTask = new Runnable() {
    @Override
    public void run() {
      if (inputManager != null) {
        inputManager.showSoftInput(tvVarValue, 0);
      }
    }
  };

  /**
   * Added only to steps whose row has a parameter editor; it reacts only to the "params"
   * notification.
   */
  public Observer paramsObserver = new Observer() {
    @Override
    public void update(Observable observable, Object data) {
      if (data == "params") {
        refreshParams();
      }
    }
  };

  @Override
  public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
    // Collapses every row when the action mode opens and returns false because the menu itself is
    // unchanged.
    int last = functionContainer.getChildCount();
    for (int i = 0; i < last; i++) {
      FunctionViewHolder vh =
          (FunctionViewHolder) functionContainer.getChildAt(i).getTag();
      vh.expanded = false;
      vh.openButton.setImageDrawable(
          getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_24dp));
      vh.configContainer.setVisibility(View.GONE);
    }
    return false;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
  }

  @Override
  public void afterTextChanged(Editable s) {
    // Runs on every edit: the value is stored at once and all rows are rebuilt, which re-evaluates
    // the steps through refreshParams.
    currentVar.spec.value = tvVarValue.getText().toString();
    rebuildFunctions();
  }

  @Override
  public boolean onCreateActionMode(ActionMode mode, Menu menu) {
    mode.getMenuInflater().inflate(R.menu.edit_var_contextmenu, menu);
    return true;
  }

  @Override
  public void onClick(View v) {
    if (actionMode != null) {
      // In selection mode a click toggles the parent's selected state; ViewGroup.setSelected
      // passes the state to its children, which is how onActionItemClicked later sees the open
      // button as selected.
      if (v.isSelected()) {
        ((View) v.getParent()).setSelected(false);
      } else {
        ((View) v.getParent()).setSelected(true);
      }
    } else {
      // The clicked view sits two levels below the row root that carries the holder tag.
      FunctionViewHolder vh = (FunctionViewHolder) ((View) (v.getParent().getParent())).getTag();
      // The assignment flips expanded and tests the new value, so the first click on a collapsed
      // row shows its editor with the down arrow.
      if (vh.expanded = (!vh.expanded)) {
        vh.configContainer.setVisibility(View.VISIBLE);
        vh.openButton.setImageDrawable(
            getResources().getDrawable(R.drawable.ic_keyboard_arrow_down_24dp));
      } else {
        vh.configContainer.setVisibility(View.GONE);
        vh.openButton.setImageDrawable(
            getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_24dp));
      }
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_edit_var);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    Intent intent = getIntent();
    if (intent == null) {
      // With no intent the activity stays on screen with every field unset.
      return;
    }
    String varName = intent.getStringExtra("var-name");
    String cacheId = intent.getStringExtra("cache-id");

    cache = CacheManager.getInstance().loadCache(cacheId);
    currentVar = cache.findEntryByName(varName);
    if (currentVar != null) {
      functionContainer = findViewById(R.id.scrollview);
      ((EditText) findViewById(R.id.note)).setText(currentVar.spec.note);
      findViewById(R.id.fabBtn)
          .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // The add button appends a NOOP step, opens the type dialog for it at once and
              // rebuilds the rows so the new step shows while its type is chosen.
              CalcModel newFunc = new CalcModel(VariableFunction.NOOP, currentVar);
              currentVar.addStep(newFunc, true);
              showFunctionTypeDialog(newFunc);
              rebuildFunctions();
            }
          });
      tvVarValue = findViewById(R.id.value);
      tvVarValue.setText(currentVar.spec.value);
      tvVarValue.addTextChangedListener(this);
      // Signed decimal input to begin with; refreshParams() replaces it with the first step's
      // getInputType() when that differs.
      tvVarValue.setInputType(InputType.TYPE_CLASS_NUMBER
          | InputType.TYPE_NUMBER_FLAG_SIGNED
          | InputType.TYPE_NUMBER_FLAG_DECIMAL);
      rebuildFunctions();
      final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
      final boolean autoShowKeyboard = prefs.getBoolean("autoShowKeyboard", false);
      // inputManager is assigned only here, so without the preference the keyboard task never
      // shows anything.
      if (autoShowKeyboard) {
        // Setting inputManager here is what lets showKeyboardTask actually show the keyboard.
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        tvVarValue.setOnFocusChangeListener(new View.OnFocusChangeListener() {

          @Override
          public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
              showKeyboardDelayed(EditVarActivity.this, true);
            } else {
              showKeyboardDelayed(EditVarActivity.this, false);
            }
          }
        });
        tvVarValue.requestFocus();
      }
      DbHelpers.showHelp(this, R.string.help_varedit);
    } else {
      // When the variable is missing the activity finishes, so functionContainer stays null, and
      // onDestroy checks for that.
      Toast.makeText(this, "Variable not found: " + varName, Toast.LENGTH_LONG).show();
      finish();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    mainMenu = new MainMenu(this);
    mainMenu.setup(menu);
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // the views only exist when the variable was found
    if (functionContainer != null) {
      clearFunctionViews();
    }
    currentVar = null;
    cache = null;
  }

  @Override
  public boolean onLongClick(View v) {
    if (actionMode != null) {
      return false;
    }
    // The long press starts selection mode and then counts as a click, so the pressed row becomes
    // the first selected one; while a mode is already active it returns false.
    actionMode = startSupportActionMode(this);
    onClick(v);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      default:
        break;
    }
    return false;
  }

  @Override
  public void onStop() {
    super.onStop();
    // The value and note are saved first, then every step's function is bound to the new value and
    // the group before syncEntries runs on the group.
    String newValue = tvVarValue.getText().toString();
    currentVar.spec.value = newValue;
    EditText noteView = findViewById(R.id.note);
    currentVar.spec.note = noteView.getText().toString();
    Iterator<CalcModel> steps = currentVar.steps.iterator();
    while (steps.hasNext()) {
      CalcModel func = steps.next();
      func.function.bindTo(newValue, cache);
    }
    cache.syncEntries();
    // The watcher and row listeners come off here, and onRestart puts them back and rebuilds the
    // rows.
    tvVarValue.removeTextChangedListener(this);
    clearFunctionViews();
  }

  @Override
  public void onRestart() {
    super.onRestart();
    // back from onStop: the value watcher and the rows' listeners are attached again
    tvVarValue.addTextChangedListener(this);
    rebuildFunctions();
  }

  public void refreshParams() {
    try {
      // The whole variable is evaluated against the group's entries before the per-step texts are
      // read.
      currentVar.evaluate(cache.entries);
    } catch (EmptyInputException deliberate) {
      // ignored: failing steps show an empty output below
    }
    int last = functionContainer.getChildCount();
    for (int i = 0; i < last; i++) {
      // Row i shows step i, which holds because rebuildFunctions creates exactly one row per step,
      // in step order.
      CalcModel function = currentVar.steps.get(i);
      FunctionViewHolder vh =
          (FunctionViewHolder) functionContainer.getChildAt(i).getTag();
      try {
        // A step with no value yet shows an empty input, through the caught NullPointerException.
        vh.inputView.setText(function.value.toString());
      } catch (NullPointerException no) {
        vh.inputView.setText("");
      }
      try {
        vh.outputView.setText(function.calculate(cache.entries).toString());
      } catch (EmptyInputException | NullPointerException no) {
        vh.outputView.setText("");
      }
    }
    // The value field's keyboard follows the first step's input type and is only reset when the
    // type differs.
    if (currentVar.steps.size() > 0) {
      int inputType = currentVar.steps.get(0).getInputType();
      if (tvVarValue.getInputType() != inputType) {
        tvVarValue.setInputType(inputType);
      }
    }
  }

  public void rebuildFunctions() {
    // Listeners and observers are detached before the rows are dropped, because createFunctionView
    // adds paramsObserver again and would otherwise register it twice on the same step.
    clearFunctionViews();
    functionContainer.removeAllViews();
    for (CalcModel function : currentVar.steps) {
      View functionView = createFunctionView(function, functionContainer);
      functionContainer.addView(functionView);
    }
    refreshParams();
  }

  public void clearFunctionViews() {
    int last = functionContainer.getChildCount();
    for (int i = 0; i < last; i++) {
      FunctionViewHolder vh = (FunctionViewHolder) functionContainer.getChildAt(i).getTag();
      vh.openButton.setOnLongClickListener(null);
      vh.openButton.setOnClickListener(null);
    }
    for (CalcModel function : currentVar.steps) {
      function.deleteObserver(paramsObserver);
    }
  }

  @Override
  public void onDestroyActionMode(ActionMode mode) {
    // Clearing the field lets the next long press start a new mode; every row is then deselected.
    actionMode = null;
    int last = functionContainer.getChildCount();
    for (int i = 0; i < last; i++) {
      FunctionViewHolder vh = (FunctionViewHolder) functionContainer.getChildAt(i).getTag();
      ((ViewGroup) vh.openButton.getParent()).setSelected(false);
    }
  }

  @Override
  public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
    int last = functionContainer.getChildCount();
    switch (item.getItemId()) {
      case R.id.delete:
        // Walks backwards so removing a step and its row keeps lower indices aligned: with rows 1
        // and 3 selected, 3 goes first and row 1 still matches step 1.
        for (int i = last; --i >= 0; ) {
          FunctionViewHolder vh = (FunctionViewHolder) functionContainer.getChildAt(i).getTag();
          if (vh.openButton.isSelected()) {
            CalcModel function = currentVar.steps.get(i);
            function.deleteObserver(paramsObserver);
            currentVar.steps.remove(function);
            currentVar.onStepsChanged();
            // A removed step goes to SolverCache's deletedSteps only when a SolverCache instance
            // exists.
            if (SolverCache.instance != null) {
              SolverCache.instance.deletedSteps.add(function);
            }
            View functionView = functionContainer.getChildAt(i);
            functionContainer.removeView(functionView);
          }
        }
        rebuildFunctions();
        return true;
      case R.id.up:
        // The test i > 0 keeps the first step in place; the down case uses i < size - 1 for the
        // last, and both read selection from rows that are rebuilt only afterwards.
        for (int i = 0; i < last; i++) {
          FunctionViewHolder vh = (FunctionViewHolder) functionContainer.getChildAt(i).getTag();
          if (vh.openButton.isSelected() && i > 0) {
            currentVar.moveStep(i, i - 1);
          }
        }
        rebuildFunctions();
        return true;
      case R.id.down:
        for (int i = last; --i >= 0; ) {
          FunctionViewHolder vh = (FunctionViewHolder) functionContainer.getChildAt(i).getTag();
          if (vh.openButton.isSelected() && i < currentVar.steps.size() - 1) {
            currentVar.moveStep(i, i + 1);
          }
        }
        rebuildFunctions();
        return true;
      default:
        return false;
    }
  }

  /**
   * Inflates a row without attaching it, fills its holder, and points the name and open button at
   * this activity's click handlers and the function button at the type dialog for this step.
   */
  public View createFunctionView(CalcModel function, ViewGroup parent) {
    LayoutInflater inflater = getLayoutInflater();
    FunctionViewHolder vh = new FunctionViewHolder();
    LinearLayout view =
        (LinearLayout) inflater.inflate(R.layout.list_edit_var_function, parent, false);
    vh.configContainer = view.findViewById(R.id.config_container);
    vh.functionButton = view.findViewById(R.id.function);
    vh.configViewContainer = view.findViewById(R.id.config_view_container);
    vh.openButton = view.findViewById(R.id.open_btn);
    vh.inputView = view.findViewById(R.id.function_input_txt);
    vh.outputView = view.findViewById(R.id.function_output_txt);
    vh.functionNameView = view.findViewById(R.id.function_name);
    vh.functionNameView.setText(function.getFunctionType().displayName);
    vh.functionNameView.setOnLongClickListener(this);
    vh.functionNameView.setOnClickListener(this);
    vh.openButton.setOnLongClickListener(this);
    vh.openButton.setOnClickListener(this);
    vh.functionButton.setOnClickListener(new FunctionClickListener(function));
    // parameter editor for the function type, if it has one
    OptionRowView funcConfigView;
    // Types without a case get none.
    switch (function.getFunctionType()) {
      case ALPHA:
        funcConfigView = new AlphaFunctionEditor(this, function);
        break;
      case IMPORT:
        funcConfigView = new ImportNameSpinnerView(this, cache, function);
        break;
      case FORMULA:
        funcConfigView = new FormulaTestView(this, cache, function);
        break;
      case SELECT:
        funcConfigView = new BitmaskSelectView(this, function);
        break;
      case FORMULA2:
        funcConfigView = new ListFunctionEditor(this, cache, function);
        break;
      default:
        funcConfigView = null;
        break;
    }
    // Only steps whose type has an editor get paramsObserver, so only their changes refresh the
    // texts.
    if (funcConfigView != null) {
      function.addObserver(paramsObserver);
      vh.configViewContainer.addView(funcConfigView);
    }
    view.setTag(vh);
    return view;
  }

  public static void showKeyboardDelayed(EditVarActivity activity, boolean gainedFocus) {
    // Posts the keyboard task 250 ms later on a Handler bound to the calling thread's looper.
    new Handler().postDelayed(activity.showKeyboardTask, 250);
  }

  public class FunctionClickListener implements View.OnClickListener {

    public CalcModel function;

    public FunctionClickListener(CalcModel function) {
      super();
      this.function = function;
    }

    @Override
    public void onClick(View v) {
      showFunctionTypeDialog(function);
    }
  }

  public void showFunctionTypeDialog(CalcModel function) {
    FunctionTypeSelectFragment dialog = new FunctionTypeSelectFragment();
    Bundle args = new Bundle();
    // The dialog carries only the step's hashCode, and onTypeSelected finds the step again by
    // matching it, so the step must still be in the list when the answer comes.
    args.putInt("funcHash", function.hashCode());
    dialog.setArguments(args);
    dialog.show(getSupportFragmentManager(), "functiontypeselection");
  }

  @Override
  public void onTypeSelected(VariableFunction selectedType, int selectedFuncHash) {
    // find selected
    CalcModel currentFunc = null;
    // Takes the first step whose hashCode matches; if none matches, nothing changes.
    for (CalcModel func : currentVar.steps) {
      if (func.hashCode() == selectedFuncHash) {
        currentFunc = func;
        break;
      }
    }
    // create new
    if (currentFunc != null) {
      // remove listeners
      currentFunc.deleteObserver(paramsObserver);
      // create new func
      CalcModel newFunc = new CalcModel(selectedType, currentVar);
      // The replacement gets its type's default parameters and the old step's order, so it takes
      // the old step's place.
      newFunc.setParams(newFunc.function.createDefaultParams());
      newFunc.setOrder(currentFunc.getOrder());
      // replace func
      currentVar.steps.remove(currentFunc);
      currentVar.onStepsChanged();
      currentVar.addStep(newFunc, false);
      // hand the replaced step to the solver cache
      // The replaced step is handed over only when a SolverCache instance exists.
      if (SolverCache.instance != null) {
        SolverCache.instance.deletedSteps.add(currentFunc);
      }
      // update view
      rebuildFunctions();
      createFunctionView(newFunc, functionContainer);
      // update input
      if (currentVar.steps.size() > 0) {
        int inputType = currentVar.steps.get(0).getInputType();
        if (tvVarValue.getInputType() != inputType) {
          tvVarValue.setInputType(inputType);
        }
      }
    }
  }
}
