/*
 * Stand-in for the showcase library (uk.co.deanwild.materialshowcaseview), which no registry here
 * serves: told when a hint shows and when it is dismissed.
 */
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
