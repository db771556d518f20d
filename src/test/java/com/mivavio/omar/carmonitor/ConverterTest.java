/*
 * Drives the converter tab of the main activity. A number typed in the value field is read as
 * miles per gallon by default, or as liters per 100 km once the unit spinner moves to its second
 * entry. The two result fields then show it as km per liter and km per tankeh.
 */
package com.mivavio.omar.carmonitor;

import android.view.View;

import com.mivavio.omar.carmonitor.Activities.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ConverterTest extends AppTest {

    @Test
    public void convertsMilesPerGallonAndLitersPer100Km() {
        MainActivity activity = start();
        click(activity.findViewById(R.id.navigation), R.id.navigation_converter);
        View screen = screen(activity).getView();
        assertEquals("0 KM/Liter", text(screen, R.id.tv_value_liter));

        type(screen, R.id.txt_value, "30");
        // 30 miles per gallon is 30 × 1.609344 km over 3.785 liters, about 12.754 km per liter,
        // and 20 times that gives the tankeh figure.
        assertEquals("12.75 KM/Liter", text(screen, R.id.tv_value_liter));
        assertEquals("255.06 KM/Tankeh", text(screen, R.id.tv_value_tankeh));

        select(screen, R.id.spinner_uom, 1);
        assertEquals(activity.getString(R.string.l_per_100k), text(screen, R.id.tv_uom));
        type(screen, R.id.txt_value, "8");
        // 100 km over 8 liters is 12.5 km per liter, and 12.5 × 20 gives 250.
        assertEquals("12.50 KM/Liter", text(screen, R.id.tv_value_liter));
        assertEquals("250.00 KM/Tankeh", text(screen, R.id.tv_value_tankeh));
        type(screen, R.id.txt_value, "0");
        // Zero gets the two-decimal form, unlike the plain 0 shown for empty or unparsable input.
        assertEquals("0.00 KM/Liter", text(screen, R.id.tv_value_liter));
        // a lone decimal point is a number not yet typed
        type(screen, R.id.txt_value, ".");
        assertEquals("0 KM/Liter", text(screen, R.id.tv_value_liter));
    }
}
