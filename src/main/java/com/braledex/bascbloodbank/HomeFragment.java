/*
 * Lists donors from the Firebase "Users" node in a RecyclerView and filters them as the user types
 * in a SearchView. onCreateView binds the views and calls LoadData, which shows the progress
 * animation, attaches the adapter and requests one snapshot. The listener later turns each child
 * into a string map, shuffles the list and refreshes DonorAdapter. DonorAdapter starts out holding
 * the same arrayList instance the fragment fills, and filterList swaps in a new filtered list.
 * Opening the search hides the marquee text and closing it shows the marquee again.
 */
package com.braledex.bascbloodbank;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public class HomeFragment extends Fragment {

    LottieAnimationView progress;
    RecyclerView user_list;
    SearchView searchView;
    TextView textViewMarquee;

    /**
     * Full donor list. DonorAdapter initially shares this instance, so rows added here show after
     * notifyDataSetChanged, and filterList always filters this list rather than whatever list the
     * adapter currently holds.
     */
    ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    /**
     * Scratch map reassigned by LoadData, onBindViewHolder and getItemViewType.
     */
    HashMap<String, String> hashMap;

    /**
     * Built at field initialisation with the same arrayList reference, before any view exists.
     */
    DonorAdapter myAdapter = new DonorAdapter(arrayList);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_home,container,false);

        // Drops views and rows left from an earlier creation; LoadData clears the list again
        // anyway.
        if(container!=null){
            container.removeAllViews();
            arrayList.clear();
        }

        user_list = myView.findViewById(R.id.user_list);
        progress = myView.findViewById(R.id.animationView);
        textViewMarquee = myView.findViewById(R.id.textViewMarquee);
        // A TextView set to marquee only scrolls while selected, so selecting it starts the
        // scrolling text.
        textViewMarquee.setSelected(true);


        // Must run after user_list and progress are found, since LoadData changes both views'
        // visibility.
        LoadData();

        searchView = myView.findViewById(R.id.searchView);
        searchView.setQueryHint("Search Blood Group");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the SearchView's default handling; filtering
                // already happens on every text change.
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Refilters on every keystroke. Clearing the text to "" matches every row, because
                // contains("") is true, so the full list comes back.
                filterList(newText);
                return true;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                textViewMarquee.setVisibility(View.VISIBLE);
                return false;

            }
        });

        searchView.setOnSearchClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textViewMarquee.setVisibility(View.GONE);

            }
        });



        return myView;
    }


    private void LoadData() {
        progress.setVisibility(View.VISIBLE);
        user_list.setVisibility(View.GONE);

        DatabaseReference databaseReference = FirebaseDatabase.getInstance().getReference("Users");
        // Empties the list before the asynchronous read refills it.
        arrayList.clear(); // Clear existing data before adding new data

        // Reads the node once; later database changes do not refresh the list.
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Hide progress bar and show RecyclerView after data is loaded
                progress.setVisibility(View.GONE);
                // The list is shown before the existence check, so an empty result leaves an empty
                // visible list.
                user_list.setVisibility(View.VISIBLE);

                if (snapshot.exists()) {
                    // Each child's key becomes the row's "id"; a missing child field yields a null
                    // value in the map.
                    for (DataSnapshot userSnapshot : snapshot.getChildren()) {
                        String id = userSnapshot.getKey();

                        // Fetching user details
                        String name = userSnapshot.child("name").getValue(String.class);
                        String mobile = userSnapshot.child("mobile").getValue(String.class);
                        String passcode = userSnapshot.child("password").getValue(String.class);
                        String bloodGroup = userSnapshot.child("type").getValue(String.class);
                        String lastDonate = userSnapshot.child("lastDonate").getValue(String.class);
                        String totalDonate = userSnapshot.child("total").getValue(String.class);
                        String donateStatus = userSnapshot.child("status").getValue(String.class);
                        String address = userSnapshot.child("address").getValue(String.class);

                        hashMap = new HashMap<>();
                        hashMap.put("id",id);
                        hashMap.put("name",name);
                        hashMap.put("mobile",mobile);
                        hashMap.put("passcode",passcode);
                        hashMap.put("BloodGroup",bloodGroup);
                        hashMap.put("lastDonate",lastDonate);
                        hashMap.put("totaldonate",totalDonate);
                        hashMap.put("donatestatus",donateStatus);
                        hashMap.put("address",address);
                        // Constant tag read by getItemViewType, so every row loaded here gets view
                        // type 1.
                        hashMap.put("donor",  "donor");


                        arrayList.add(hashMap);
                    }
                    // Gives a new random order on each load; it runs before notifyDataSetChanged,
                    // so the adapter only ever shows the shuffled order.
                    Collections.shuffle(arrayList);

                    // Notify adapter about data changes
                    myAdapter.notifyDataSetChanged();
                } else {
                    // Shown when the "Users" node has no data at all.
                    Toast.makeText(user_list.getContext(), "কোনো ইউজার ডেটা পাওয়া যায়নি", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Hide progress bar in case of error
                progress.setVisibility(View.GONE);
                // On failure only the progress view is hidden, so user_list stays GONE.
                Toast.makeText(user_list.getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        // The adapter is attached before the data arrives; it starts empty and fills when
        // onDataChange notifies it.
        user_list.setAdapter(myAdapter);
        user_list.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    private void filterList(String newText) {
        ArrayList<HashMap<String,String>> newList = new ArrayList<>();
        for(HashMap<String,String> detailsItem:arrayList){
            // Case-insensitive substring match across blood group, name, address and mobile, with
            // a null field treated as "". For example, the query "ab" matches the group "AB+" and
            // also any address containing "ab".
            if (Objects.toString(detailsItem.get("BloodGroup"), "").toLowerCase().contains(newText.toLowerCase())
                    || Objects.toString(detailsItem.get("name"), "").toLowerCase().contains(newText.toLowerCase())
                    || Objects.toString(detailsItem.get("address"), "").toLowerCase().contains(newText.toLowerCase())
                    || Objects.toString(detailsItem.get("mobile"), "").toLowerCase().contains(newText.toLowerCase())
            ){
                newList.add(detailsItem);
            }
        }

        // When nothing matches, a toast appears and the adapter keeps showing its previous list
        // instead of an empty one.
        if (newList.isEmpty()){
            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
        }else{
            myAdapter.setFilteredList(newList);
        }

    }


    /**
     * Uses the raw adapter type, so holders are cast to DonorViewHolder when bound.
     */
    private class DonorAdapter extends RecyclerView.Adapter{

        ArrayList<HashMap<String, String>> arrayList;
        /**
         * View type value returned for rows tagged "donor".
         */
        int donor =1;

        public DonorAdapter(ArrayList<HashMap<String, String>> arrayList) {
            this.arrayList = arrayList;
        }

        /**
         * Replaces the list reference. After this, the adapter no longer sees refills of the
         * fragment's arrayList until another list is swapped in.
         */
        public void setFilteredList(ArrayList<HashMap<String, String>> filteredList){
            this.arrayList = filteredList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = getLayoutInflater();
            View myView = layoutInflater.inflate(R.layout.item_list,parent,false);

            return new DonorViewHolder(myView);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Only type-1 rows are filled in. Every row LoadData builds has type 1, and a type-2
            // row would keep whatever its views already showed.
            if(getItemViewType(position)==donor){
                DonorViewHolder donorHolder = (DonorViewHolder) holder;


                // Loads and starts the item animation on every bind, including when a row scrolls
                // back into view.
                Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.animation);
                animation.setStartOffset(0);
                animation.setFillAfter(true);
                donorHolder.itemLay.startAnimation(animation);

                // Reads from the adapter's current list, which may be the filtered one.
                hashMap = arrayList.get(position);

                String id = hashMap.get("id");
                String name = hashMap.get("name");
                String mobile = hashMap.get("mobile");
                String passcode = hashMap.get("passcode");
                String bloodGroup = hashMap.get("BloodGroup");
                String lastDonate = hashMap.get("lastDonate");
                String totalDonate = hashMap.get("totaldonate");
                String donateStatus = hashMap.get("donatestatus");
                String address = hashMap.get("address");


                donorHolder.name.setText("Name : " +name);
                donorHolder.mobile.setText("Mobile : "+mobile);
                donorHolder.bloodgroup.setText( bloodGroup);
                donorHolder.lastdonate.setText("Last Donate : " +lastDonate);
                donorHolder.totaldonate.setText("Total Donate : " +totalDonate);
                donorHolder.donatestatus.setText(donateStatus);
                donorHolder.address.setText("Address : " +address);

                // "Active" gives green text and a green tint, while null or "Passive" gives red.
                // Any other status keeps the colours the recycled view already had. Index 0 of
                // getCompoundDrawables is the start (left) drawable, which the layout must supply.
                if (donateStatus != null && donateStatus.contains("Active")) {
                    donorHolder.donatestatus.setTextColor(Color.rgb(24, 172, 28));
                    Drawable drawable = donorHolder.donatestatus.getCompoundDrawables()[0];
                    // Same green as the text colour: 0x18=24, 0xac=172, 0x1c=28.
                    drawable.setTint(Color.parseColor("#18ac1c"));
                    donorHolder.donatestatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                else if (donateStatus==null || donateStatus.contains("Passive")) {
                    donorHolder.donatestatus.setTextColor(Color.RED);
                    Drawable drawable = donorHolder.donatestatus.getCompoundDrawables()[0];
                    drawable.setTint(Color.RED);
                    donorHolder.donatestatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }



                donorHolder.call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with this row's number filled in but does
                        // not place the call.
                        intent.setData(Uri.parse("tel:" + mobile));
                        startActivity(intent);
                    }
                });


            }


        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A map without a "donor" key makes donorTag null, and the contains call then throws
            // NullPointerException.
            hashMap = arrayList.get(position);
            String donorTag = hashMap.get("donor");
            if(donorTag.contains("donor")){
                return this.donor;
            }
            // View type for rows without the donor tag; onBindViewHolder leaves these rows
            // unbound.
            return 2;
        }

        public class DonorViewHolder extends RecyclerView.ViewHolder{
            TextView name,mobile,bloodgroup,lastdonate,totaldonate,donatestatus, address;
            ImageView call;
            RelativeLayout itemLay;

            /**
             * Looks up the views of item_list once per holder; note that donatestatus is
             * R.id.active and totaldonate is R.id.total.
             */
            public DonorViewHolder(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                mobile = itemView.findViewById(R.id.mobile);
                bloodgroup = itemView.findViewById(R.id.bloodGroup);
                lastdonate = itemView.findViewById(R.id.lastdonate);
                totaldonate = itemView.findViewById(R.id.total);
                donatestatus = itemView.findViewById(R.id.active);
                address = itemView.findViewById(R.id.address);
                call = itemView.findViewById(R.id.Call);
                itemLay = itemView.findViewById(R.id.itemLay);
            }
        }

    }

}
