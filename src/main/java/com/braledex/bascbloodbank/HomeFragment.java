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

    ArrayList<HashMap<String,String>> arrayList = new ArrayList<>();
    HashMap<String, String> hashMap;

    MY_Adapter myAdapter = new MY_Adapter(arrayList);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.fragment_home,container,false);

        if(container!=null){
            container.removeAllViews();
            arrayList.clear();
        }

        user_list = myView.findViewById(R.id.user_list);
        progress = myView.findViewById(R.id.animationView);
        textViewMarquee = myView.findViewById(R.id.textViewMarquee);
        textViewMarquee.setSelected(true);


        LoadData();

        searchView = myView.findViewById(R.id.searchView);
        searchView.setQueryHint("Search Blood Group");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                fileList(newText);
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
        arrayList.clear(); // Clear existing data before adding new data

        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Hide progress bar and show RecyclerView after data is loaded
                progress.setVisibility(View.GONE);
                user_list.setVisibility(View.VISIBLE);

                if (snapshot.exists()) {
                    for (DataSnapshot userSnapshot : snapshot.getChildren()) {
                        String id = userSnapshot.getKey();

                        // Fetching user details
                        String name = userSnapshot.child("name").getValue(String.class);
                        String mobile = userSnapshot.child("mobile").getValue(String.class);
                        String passcode = userSnapshot.child("password").getValue(String.class);
                        String bname = userSnapshot.child("type").getValue(String.class);
                        String lastDonate = userSnapshot.child("lastDonate").getValue(String.class);
                        String totalDonate = userSnapshot.child("total").getValue(String.class);
                        String donateStatus = userSnapshot.child("status").getValue(String.class);
                        String address = userSnapshot.child("address").getValue(String.class);

                        hashMap = new HashMap<>();
                        hashMap.put("id",id);
                        hashMap.put("name",name);
                        hashMap.put("mobile",mobile);
                        hashMap.put("passcode",passcode);
                        hashMap.put("BloodGroup",bname);
                        hashMap.put("lastdoante",lastDonate);
                        hashMap.put("totaldonate",totalDonate);
                        hashMap.put("donatestatus",donateStatus);
                        hashMap.put("address",address);
                        hashMap.put("donor",  "donor");


                        arrayList.add(hashMap);
                    }
                    Collections.shuffle(arrayList);

                    // Notify adapter about data changes
                    myAdapter.notifyDataSetChanged();
                } else {
                    Toast.makeText(user_list.getContext(), "কোনো ইউজার ডেটা পাওয়া যায়নি", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                // Hide progress bar in case of error
                progress.setVisibility(View.GONE);
                Toast.makeText(user_list.getContext(), "Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        user_list.setAdapter(myAdapter);
        user_list.setLayoutManager(new LinearLayoutManager(getActivity()));
    }


    private void fileList(String newText) {
        ArrayList<HashMap<String,String>> newList = new ArrayList<>();
        for(HashMap<String,String> detailsItem:arrayList){
            if (Objects.toString(detailsItem.get("BloodGroup"), "").toLowerCase().contains(newText.toLowerCase())
                    || Objects.toString(detailsItem.get("name"), "").toLowerCase().contains(newText.toLowerCase())
                    || Objects.toString(detailsItem.get("address"), "").toLowerCase().contains(newText.toLowerCase())
                    || Objects.toString(detailsItem.get("mobile"), "").toLowerCase().contains(newText.toLowerCase())
            ){
                newList.add(detailsItem);
            }
        }

        if (newList.isEmpty()){
            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
        }else{
            myAdapter.setFilteredList(newList);
        }

    }


    private class MY_Adapter extends RecyclerView.Adapter{

        ArrayList<HashMap<String, String>> arrayList;
        int donor =1;

        public MY_Adapter(ArrayList<HashMap<String, String>> arrayList) {
            this.arrayList = arrayList;
        }

        public void setFilteredList(ArrayList<HashMap<String, String>> filteredlist){
            this.arrayList = filteredlist;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            LayoutInflater layoutInflater = getLayoutInflater();
            View MyView = layoutInflater.inflate(R.layout.item_list,parent,false);

            return new DonorList(MyView);
        }
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if(getItemViewType(position)==donor){
                DonorList donorList = (DonorList) holder;


                Animation animation = AnimationUtils.loadAnimation(requireContext(), R.anim.animation);
                animation.setStartOffset(0);
                animation.setFillAfter(true);
                donorList.itemLay.startAnimation(animation);

                hashMap = arrayList.get(position);

                String id = hashMap.get("id");
                String tvname = hashMap.get("name");
                String tvmobile = hashMap.get("mobile");
                String passcode = hashMap.get("passcode");
                String BloodGroup = hashMap.get("BloodGroup");
                String tvlastdoante = hashMap.get("lastdoante");
                String tvtotaldonate = hashMap.get("totaldonate");
                String tvdonatestatus = hashMap.get("donatestatus");
                String tvaddress = hashMap.get("address");


                donorList.name.setText("Name : " +tvname);
                donorList.mobile.setText("Mobile : "+tvmobile);
                donorList.bloodgroup.setText( BloodGroup);
                donorList.lastdonate.setText("Last Donate : " +tvlastdoante);
                donorList.totaldonate.setText("Total Donate : " +tvtotaldonate);
                donorList.donatestatus.setText(tvdonatestatus);
                donorList.address.setText("Address : " +tvaddress);

                if (tvdonatestatus != null && tvdonatestatus.contains("Active")) {
                    donorList.donatestatus.setTextColor(Color.rgb(24, 172, 28));
                    Drawable drawable = donorList.donatestatus.getCompoundDrawables()[0];
                    drawable.setTint(Color.parseColor("#18ac1c"));
                    donorList.donatestatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
                else if (tvdonatestatus==null || tvdonatestatus.contains("Passive")) {
                    donorList.donatestatus.setTextColor(Color.RED);
                    Drawable drawable = donorList.donatestatus.getCompoundDrawables()[0];
                    drawable.setTint(Color.parseColor("#FF0000"));
                    donorList.donatestatus.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }



                donorList.Call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phoneNumber = tvmobile;
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phoneNumber));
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
            hashMap = arrayList.get(position);
            String dornor = hashMap.get("donor");
            if(dornor.contains("donor")){
                return this.donor;
            }
            return 2;
        }

        public class DonorList extends RecyclerView.ViewHolder{
            TextView name,mobile,bloodgroup,lastdonate,totaldonate,donatestatus, address;
            ImageView Call;
            RelativeLayout itemLay;

            public DonorList(@NonNull View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.name);
                mobile = itemView.findViewById(R.id.mobile);
                bloodgroup = itemView.findViewById(R.id.bloodGroup);
                lastdonate = itemView.findViewById(R.id.lastdonate);
                totaldonate = itemView.findViewById(R.id.total);
                donatestatus = itemView.findViewById(R.id.active);
                address = itemView.findViewById(R.id.address);
                Call = itemView.findViewById(R.id.Call);
                itemLay = itemView.findViewById(R.id.itemLay);
            }
        }

    }

}
