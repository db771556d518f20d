/*
 * Converts a fuel-consumption figure typed by the user into distance per liter and distance per
 * Tankeh. Distances are in kilometres unless Controller.SelectedUnit holds the mile code. The
 * spinner chooses whether the input is miles per gallon or liters per 100 km. Every text change
 * and every spinner selection calls calculateValues, which parses the input as a BigDecimal and
 * rewrites both result fields.
 */
package com.mivavio.omar.carmonitor.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.GlobalClasses.Controller;
import com.mivavio.omar.carmonitor.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Handles Calculations
 */
public class ConverterFragment extends Fragment {
    /**
     * Spinner positions, in the order the list is built in onCreateView.
     */
    private static final int MPG = 0;
    private static final int L_PER_100K = 1;
    EditText txtValue;
    EditText tvValueLiter,tvValueTankeh;
    Spinner spinnerUOM;
    BigDecimal value,valuePerLiter;
    /**
     * Distance label, read once from Controller.SelectedUnit when the view is created.
     */
    String Unit;

    public static ConverterFragment newInstance() {
        ConverterFragment fragment = new ConverterFragment();
        return fragment;
    }
    public ConverterFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_convertor, container, false);
        spinnerUOM=(Spinner)view.findViewById(R.id.spinner_uom);
        tvValueLiter=(EditText)view.findViewById(R.id.tv_value_liter);
        tvValueTankeh=(EditText)view.findViewById(R.id.tv_value_tankeh) ;
        final TextView tvUOM=(TextView)view.findViewById(R.id.tv_uom);
        Unit=getString(R.string.KM);
        // Any unit other than mile shows kilometres.
        if(Controller.SelectedUnit==UOMs.MILE.getMode()) Unit=getString(R.string.Mile);
        List<String> list=new ArrayList<String>();
        list.add(getString(R.string.mile_per_gallon));
        list.add(getString(R.string.liter_per_100k));
        ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, list);
        spinnerUOM.setAdapter(adapter);
        spinnerUOM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Switching the input unit changes the label and recalculates with the text
                // already typed.
                if(i==0) tvUOM.setText(R.string.mpg);
                else   if (i==1) tvUOM.setText(R.string.l_per_100k);
                calculateValues(txtValue.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        txtValue=(EditText)view.findViewById(R.id.txt_value);
        txtValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                calculateValues(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

        return view;
    }

    /**
     * Worked example with MPG input 30: 30 × 0.4251 = 12.753, which shows as 12.75 per liter, and
     * × 20 gives 255.06 per Tankeh. With liters-per-100 input 8, 100 / 8 gives 12.50 per liter.
     */
    private void calculateValues(String val) {
        // A lone "." is a number not yet typed, and shows as empty input does.
        if(val!=null && val.toString().trim().length()>0 && !val.toString().trim().equals("."))
        {
            // The text is parsed as a BigDecimal, so the arithmetic below is decimal rather than
            // binary floating point.
            value=new BigDecimal(val.toString());
            if(spinnerUOM.getSelectedItemPosition()==MPG)
                valuePerLiter = value.multiply(BigDecimal.valueOf(0.4251));
            else if(spinnerUOM.getSelectedItemPosition()==L_PER_100K)
            {
                // a zero consumption has no distance per liter to show
                if(value.signum()==0)
                    valuePerLiter = BigDecimal.ZERO;
                else
                    valuePerLiter = BigDecimal.valueOf(100).divide(value,2, RoundingMode.HALF_UP);
            }
            if(Controller.SelectedUnit ==UOMs.MILE.getMode())
            {
                // For miles, the kilometre figure is divided by 1.609344 and rounded to two
                // places. For example, 12.50 becomes 7.77.
                valuePerLiter = valuePerLiter.divide(BigDecimal.valueOf(1.609344),2, RoundingMode.HALF_UP);
            }

            // %.2f prints the BigDecimal with two decimals, using the default locale's decimal
            // separator.
            tvValueLiter.setText(String.format("%.2f", valuePerLiter)+" "+Unit+"/"+getString(R.string.Liter));
            // The Tankeh figure is the per-liter figure times 20.
            tvValueTankeh.setText(String.format("%.2f",valuePerLiter.multiply(BigDecimal.valueOf(20))).toString()+" "+Unit+"/"+getString(R.string.Tankeh));
        }
        else
        {
            // Empty input, or a lone ".", shows a plain 0 with no decimals.
            tvValueLiter.setText(BigDecimal.valueOf(0).toString()+" "+Unit+"/"+getString(R.string.Liter));
            tvValueTankeh.setText(BigDecimal.valueOf(0).toString()+" "+Unit+"/"+getString(R.string.Tankeh));
        }

    }
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public void onDetach() {
        super.onDetach();
    }
}
