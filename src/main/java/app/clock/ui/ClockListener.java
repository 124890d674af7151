/*
 * The callbacks each screen registers with MainActivity for location updates and hiding.
 */
package app.clock.ui;

public interface ClockListener {
    int getMode();
    void setLocation(double lat, double lon);
    void hide();
}
