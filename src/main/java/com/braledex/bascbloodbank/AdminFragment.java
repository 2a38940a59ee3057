/*
 * Shows a fixed list of admin contacts in the adminList view. onCreateView inflates the layout,
 * LoadAdmin appends one hard-coded entry to the shared arrayList, and AdminAdapter builds one row
 * per entry in that list. The fragment and its inner adapter share arrayList and the hashMap
 * field, so LoadAdmin must run before the adapter is set for rows to appear.
 */
package com.braledex.bascbloodbank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.HashMap;

public class AdminFragment extends Fragment {
    /**
     * Backing rows for AdminAdapter; each map holds the string keys name, group, mobile, status,
     * address and image.
     */
    ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    ListViewByRafi listView;
    HashMap<String, String> hashMap;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_admin,container,false);

        // Empties the container of any views it already holds before the new layout is returned.
        if(container!=null) container.removeAllViews();
        listView = myView.findViewById(R.id.adminList);
        // arrayList is a field that is never cleared here, so each onCreateView on the same
        // instance appends one more identical entry; two calls give two rows.
        LoadAdmin();
        listView.setAdapter(new AdminAdapter());
        return myView;
    }

    private void LoadAdmin(){
        hashMap = new HashMap<>();
        hashMap.put("name","Sample Admin");
        hashMap.put("group","A positive");
        hashMap.put("mobile","01700000000");
        hashMap.put("status","Moderator");
        hashMap.put("address","Sample Road, Example Town");
        // The drawable resource id is stored as a decimal string and turned back into an int by
        // Integer.parseInt in getView.
        hashMap.put("image",String.valueOf(R.drawable.developer));
        arrayList.add(hashMap);
    }


    public class AdminAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return arrayList.size();
        }
        @Override
        public Object getItem(int position) {
            return null;
        }
        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            LayoutInflater layoutInflater =getLayoutInflater();
            View myView = layoutInflater.inflate(R.layout.admin_item,parent,false);

            TextView name = myView.findViewById(R.id.name);
            TextView group = myView.findViewById(R.id.group);
            TextView mobile = myView.findViewById(R.id.mobile);
            TextView status = myView.findViewById(R.id.status);
            TextView address = myView.findViewById(R.id.address);
            ImageView image = myView.findViewById(R.id.image);

            // Reassigns the fragment's hashMap field to this row's map before reading it.
            hashMap = arrayList.get(position);
            name.setText(hashMap.get("name"));
            group.setText(hashMap.get("group"));
            mobile.setText(hashMap.get("mobile"));
            status.setText(hashMap.get("status"));
            address.setText(hashMap.get("address"));
            image.setImageResource(Integer.parseInt(hashMap.get("image")));

            return myView;
        }
    }


}
