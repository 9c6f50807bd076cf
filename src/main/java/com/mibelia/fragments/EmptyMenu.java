/*
 * Placeholder fragment that shows a drawable and a message. newInstance stores both in the
 * arguments bundle under "img" and "msg", onCreate copies them into fields, and onViewCreated puts
 * them on the inflated image and text views.
 */
package com.mibelia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mibelia.R;

public class EmptyMenu extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int imgNoDataRes;
    private String msg;

    /**
     * The framework recreates fragments through this no-argument constructor, so the values have
     * to travel in the arguments bundle rather than as constructor parameters.
     */
    public EmptyMenu() {
        // Required empty public constructor
    }

    public static EmptyMenu newInstance(int imgNoDataRes,String msg) {
        EmptyMenu fragment = new EmptyMenu();
        Bundle args = new Bundle();
        args.putInt("img", imgNoDataRes);
        args.putString("msg", msg);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, imgNoDataRes stays 0 and msg stays null, and onViewCreated applies
        // those values as they are.
        if (getArguments() != null) {
            imgNoDataRes = getArguments().getInt("img");
            msg = getArguments().getString("msg");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_empty_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ImageView imgNoData=view.findViewById(R.id.img);
        TextView txtNoData=view.findViewById(R.id.txt);

        imgNoData.setImageResource(imgNoDataRes);
        txtNoData.setText(msg);

    }


}
