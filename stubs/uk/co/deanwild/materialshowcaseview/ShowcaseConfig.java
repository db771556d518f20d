/*
 * Stand-in for the showcase library (uk.co.deanwild.materialshowcaseview): settings shared by
 * the hints of a sequence.
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {
    long delay;

    public void setDelay(long delay) {
        this.delay = delay;
    }
}
