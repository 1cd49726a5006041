package com.torrevio.mobile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.ListView;

import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.strict.Utils;

import java.util.List;

/**
 * This is general practice field chooser dialog. When the dialog is displayed,
 * the user can select either specific practice field or the extra option that
 * goes last in the list.
 */
public abstract class PracticeFieldDialog {
  /**
   * Built once in the constructor and reused by every show().
   */
  private AlertDialog fieldChoiceDialog;

  private String[] fieldChoices;      //  String values used in preferences.
  private String[] fieldEntries;      //  Human-readable labels shown in the list of choices.

  protected Context context;

  public PracticeFieldDialog(Context context) {
    this.context = context;
    // The application context must be a CoreApplication.
    List<CoreField> fields = ((CoreApplication)context.getApplicationContext()).getTestFields();

    // With three test fields, fieldChoices holds the three names plus the extra option at index 3,
    // giving length 4.
    int fcnt = fields.size();  //  The extra option goes last in the list.
    fieldChoices = new String[fcnt + 1];
    int i = 0;
    while (i < fieldChoices.length - 1) {
      //  Choice String values are just field names.
      fieldChoices[i] = fields.get(i).getName();
      ++i;
    }
    // The preference value stored when the extra option is chosen.
    fieldChoices[fcnt] = context.getString(getRandomPreferenceValueStringId());

    //  Entries (that's the list names) are the same as choices,
    //  except the last item.
    fcnt = fieldChoices.length;
    // Entries start as a copy of the choices, so the extra option keeps its preference value as
    // its label. Only the field slots get readable labels.
    fieldEntries = new String[fcnt];
    System.arraycopy(fieldChoices, 0, fieldEntries, 0, fcnt);
    i = 0;
    while (i < fcnt - 1) {
      //  The rest are pretty field names.
      fieldEntries[i] = Utils.getFieldLabel(fields.get(i), context);
      ++i;
    }

    // The initial check comes from the stored preference. Choice indexes line up with list
    // positions.
    fieldChoiceDialog = new AlertDialog.Builder(context).setTitle(getUserMessageStringId()).setSingleChoiceItems(fieldEntries, getSelectedFieldChoice(),  //
                                                                                                                 new DialogInterface.OnClickListener() {
          //  We use the dialog in explicit OK-Cancel mode. And implementing it as such.
          public void onClick(DialogInterface dialog, int whichButton) {
          }
        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int whichButton) {
            //  If OK is pressed, we store user pref for practice field.
            //  This will directly change the corresponding preference.
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

            // List positions match fieldChoices indexes because the checkbox footer is added after
            // all items.
            ListView lv = fieldChoiceDialog.getListView();
            //  Value gets written when you press Ok.
            String value = fieldChoices[lv.getCheckedItemPosition()];
            // commit() writes synchronously before onOkClick runs.
            settings.edit().putString(Preference.PRACTICE_FIELD.toString(), value).commit();

            //  The user also is able to check the box "Don't bother me with it any more".
            CheckBox box = (CheckBox) lv.findViewById(getDontBotherMeCheckboxId());
            // The checkbox lives in the list footer, so it is found through the list view.
            if (box.isChecked()) {
              //  If checked, save this preference.
              settings.edit().putBoolean(Preference.ASK_FOR_QUIZ_FIELD.toString(), false).commit();
            }

            onOkClick();
          }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

          public void onClick(DialogInterface dialog, int whichButton) {
          }
        }).create();

    LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The footer is added as not selectable, so it can never become the checked choice.
    fieldChoiceDialog.getListView().addFooterView(li.inflate(getDontBotherMeCheckboxLayout(), null), null, false);
  }

  protected abstract int getDontBotherMeCheckboxId();


  public abstract void onOkClick();

  protected abstract int getRandomPreferenceValueStringId();

  protected abstract int getDontBotherMeCheckboxLayout();

  protected abstract int getUserMessageStringId();

  /**
   * Before each show, resets the checked row to the stored preference. Otherwise a selection left
   * by Cancel would still appear checked.
   */
  private void update() {
    int check = getSelectedFieldChoice();
    ListView list = fieldChoiceDialog.getListView();
    if (list.getCheckedItemPosition() != check) {
      list.setItemChecked(check, true);
    }
  }

  /**
   * Linear match by name. Returns fieldChoices.length when no choice matches.
   * Utils.getPracticeField must return a field, since getName() is called on it.
   */
  private int getSelectedFieldChoice() {
    CoreField field = Utils.getPracticeField(context);
    String name = field.getName();
    int i = 0;
    while (i < fieldChoices.length && !fieldChoices[i].equals(name)) {
      ++i;
    }
    return i;
  }

  public void show() {
    update();
    fieldChoiceDialog.show();
  }
}
