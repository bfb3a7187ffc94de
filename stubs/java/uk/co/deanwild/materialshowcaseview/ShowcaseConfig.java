/*
 * Stand-in for deanwild's ShowcaseConfig (uk.co.deanwild.materialshowcaseview), a library no
 * registry here serves. Written from this project's callers: settings a sequence gives to the
 * showcases added to it after the config is set, where a showcase does not set its own.
 */
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    private int delay = -1;

    /** Milliseconds before each showcase appears. */
    public void setDelay(int ms) {
        delay = ms;
    }

    int getDelay() {
        return delay;
    }
}
