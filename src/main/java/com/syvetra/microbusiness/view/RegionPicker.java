/*
 * Loads every province, each province's cities and each city's districts into the three nested
 * lists that a linked OptionsPickerView takes. While loading, it finds the indexes of the given
 * province, city and district by name. The picker opens at those indexes, and on confirm it maps
 * the chosen indexes back to names for the listener, giving an empty string for any level with no
 * entry.
 */
package com.syvetra.microbusiness.view;

import android.content.Context;

import com.bigkoo.pickerview.OptionsPickerView;
import com.syvetra.microbusiness.business.personal.sendaddress.bean.AreaItem;
import com.syvetra.microbusiness.utils.AreaDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The province / city / district wheels of a receiver's region, opened at the region it has.
 */
public class RegionPicker {

    public interface OnRegionPickedListener {
        void picked(String province, String city, String district);
    }

    public static void show(Context context, String province, String city, String district, final OnRegionPickedListener listener) {
        final ArrayList<AreaItem> provinces = new ArrayList<>(AreaDataUtils.getAllProInfoStrs());
        final ArrayList<ArrayList<AreaItem>> cities = new ArrayList<>();
        final ArrayList<ArrayList<ArrayList<AreaItem>>> districts = new ArrayList<>();
        // Indexes of the province, city and district; they stay 0 when no province name matches,
        // so the wheels open on the first entries.
        int[] selected = new int[3];
        for (int i = 0; i < provinces.size(); i++) {
            // getCityInfoStr takes a parent id for both levels: a province's id yields its cities,
            // and a city's id its districts. The cast needs the returned lists to be ArrayLists,
            // since setPicker takes ArrayLists.
            ArrayList<AreaItem> cityItems = (ArrayList<AreaItem>) AreaDataUtils.getCityInfoStr(provinces.get(i).getId());
            cities.add(cityItems);
            ArrayList<ArrayList<AreaItem>> districtItems = new ArrayList<>();
            for (AreaItem cityItem : cityItems) {
                districtItems.add((ArrayList<AreaItem>) AreaDataUtils.getCityInfoStr(cityItem.getId()));
            }
            districts.add(districtItems);
            // The loop does not stop at a match, so with duplicate province names the last one
            // wins.
            if (provinces.get(i).getName().equals(province)) {
                selected[0] = i;
                selected[1] = indexOf(cityItems, city);
                // For a province with no cities, indexOf returns 0 and the size check sends the
                // district index to 0.
                selected[2] = selected[1] < districtItems.size() ? indexOf(districtItems.get(selected[1]), district) : 0;
            }
        }
        OptionsPickerView<AreaItem> picker = new OptionsPickerView<>(context);
        // true links the wheels, so the city and district lists follow the chosen province and
        // city.
        picker.setPicker(provinces, cities, districts, true);
        picker.setCyclic(false, false, false);
        picker.setSelectOptions(selected[0], selected[1], selected[2]);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                List<AreaItem> cityItems = cities.get(options1);
                // A province with no cities gets an empty district list, so city and district both
                // come back as empty strings.
                List<AreaItem> districtItems = option2 < cityItems.size() ? districts.get(options1).get(option2) : new ArrayList<AreaItem>();
                listener.picked(provinces.get(options1).getName(),
                        option2 < cityItems.size() ? cityItems.get(option2).getName() : "",
                        options3 < districtItems.size() ? districtItems.get(options3).getName() : "");
            }
        });
        picker.show();
    }

    private static int indexOf(List<AreaItem> items, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equals(name)) {
                return i;
            }
        }
        // A missing or null name gives 0, the first entry.
        return 0;
    }
}
