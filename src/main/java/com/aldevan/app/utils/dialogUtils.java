/*
 * Builds a styled dialog whose title is chosen by type and whose list shows each row's FILENAME
 * value. The list scrolls to the row holding the selected value. A click copies the picked value
 * into target and dismisses the dialog.
 */
package com.aldevan.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.aldevan.app.R;
import com.aldevan.app.control.dataProvider;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 选择列表对话框: type 0 is age, 1 is height.
 */
public class dialogUtils {

    /**
     * Lists the items' dataProvider.FILENAME values, starting at the selected value where the list
     * holds it; a pick writes the value into target and closes the dialog.
     */
    public static void showSudokuListDialog(Context context, int selected, int type,
            final ArrayList<Hashtable<String, String>> items, final TextView target) {
        // A new dialog is made on each call, and nothing is kept between calls.
        final Dialog dialog = new Dialog(context, R.style.MyDialogStyle);
        dialog.setContentView(R.layout.sudokulist);
        ((TextView) dialog.findViewById(R.id.tvSudokuPreview))
                .setText(type == 0 ? R.string.me_age : R.string.me_height);
        ListView list = (ListView) dialog.findViewById(R.id.lvSudokuItems);
        list.setAdapter(new SimpleAdapter(context, items, R.layout.item,
                new String[]{dataProvider.FILENAME}, new int[]{R.id.tvSudokuItem}));
        // Values are compared as text, so selected 30 matches a row whose value is "30". When
        // several rows match, the last one sets the selection; when none matches, the list stays
        // at the top.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).get(dataProvider.FILENAME).equals("" + selected)) {
                list.setSelection(i);
            }
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes items directly, because the adapter shows items in order and
                // the list has no header rows.
                target.setText(items.get(position).get(dataProvider.FILENAME));
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
