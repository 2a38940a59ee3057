/*
 * Downloads the notice list with Volley and shows it in a ListView through NoticeAdapter.
 * LoadNotice sets a new adapter, then queues a GET; on success each array element's note is
 * wrapped in a one-key map and appended to arrayList, and the adapter is told to redraw. On
 * failure a toast and a dialog appear, and the dialog's button runs LoadNotice again. arrayList
 * and the hashMap field are shared by the response handler and the adapter, and the request queue
 * lives from the first load until onDestroyView.
 */
package com.braledex.bascbloodbank;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows notes fetched as a JSON array, one row per element's "note" field. onCreateView calls
 * LoadNotice; the system property notice.url overrides the server's fixed address.
 */
public class NoticeFragment extends Fragment {
    ListView noticeList;
    LottieAnimationView progressBar;

    /**
     * Scratch slot: the response loop points it at a new map per element, and getView repoints it
     * at the row being drawn.
     */
    HashMap<String,String> hashMap;
    /**
     * Appended to by onResponse and read by position in NoticeAdapter; nothing here removes
     * entries, so every load adds to what earlier loads left.
     */
    ArrayList<HashMap<String,String>> arrayList=new ArrayList<>();
    RequestQueue requestQueue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View myView= inflater.inflate(R.layout.fragment_notice, container, false);
        // Empties the host container before this view is returned, so views already placed there
        // do not stay beside it.
        if (container != null) {
            container.removeAllViews();
        }

        noticeList=myView.findViewById(R.id.noticeList);
        progressBar=myView.findViewById(R.id.animationView);
        // Stays visible until either listener hides it.
        progressBar.setVisibility(View.VISIBLE);
        LoadNotice();

        return myView;

    }

    public void LoadNotice(){
        String url=System.getProperty("notice.url", "http://192.168.42.172/apps/noticeView.php");
        JsonArrayRequest jsonArrayRequest=new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                progressBar.setVisibility(View.GONE);
                noticeList.setVisibility(View.VISIBLE);

                try {
                    // getJSONObject or getString throws on an element that is not an object or has
                    // no "note"; the loop stops there, rows added before it stay, and the adapter
                    // is still notified because that call sits after the catch.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        String note = jsonObject.getString("note");


                        hashMap = new HashMap<>();
                        hashMap.put("note", note);

                        arrayList.add(hashMap);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                ((BaseAdapter) noticeList.getAdapter()).notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity(), " Check Your Internet Connection", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.GONE);

                // Not cancelable, so back or an outside tap cannot close it; "Try Again" is the
                // only way out.
                new AlertDialog.Builder(getActivity())
                        .setIcon(R.mipmap.ic_launcher)
                        .setTitle(" Internet Connection Filed")
                        .setMessage("Check Your Internet Connection and Try again")
                        .setPositiveButton("Try Again", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Retry builds a new adapter and request each time, while
                                // arrayList keeps its rows.
                                LoadNotice();
                            }
                        })
                        .setCancelable(false)
                        .create()
                        .show();
            }
        });
        // Set before the request is queued; Volley delivers the reply later on the main thread, so
        // getAdapter in onResponse always finds this adapter.
        noticeList.setAdapter(new NoticeAdapter());

        // Created once and reused by retries; requireActivity throws if the fragment is no longer
        // attached.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(requireActivity());
        }
        requestQueue.add(jsonArrayRequest);
    }

    /** Drops the queue with the view, so no reply reaches a fragment that has left its activity. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (requestQueue != null) {
            requestQueue.cancelAll(request -> true);
            requestQueue.stop();
            // Cleared so a later LoadNotice builds a new queue instead of using a stopped one.
            requestQueue = null;
        }
    }

    public  class NoticeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are drawn from arrayList directly, so item lookup and ids are not used.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater layoutInflater=getLayoutInflater();
            // convertView is ignored, so every call inflates a new row view.
            View myView=layoutInflater.inflate(R.layout.notice_item,parent,false);

            TextView tvNote=myView.findViewById(R.id.notice);
            hashMap=arrayList.get(position);
            String note=hashMap.get("note");
            tvNote.setText(note);



            return myView;
        }
    }
}
