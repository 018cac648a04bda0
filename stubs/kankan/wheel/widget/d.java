// Small working replacement for the android-wheel picker: obfuscated name of OnWheelScrollListener (a = started, b = finished).
package kankan.wheel.widget;

public interface d {

    void a(WheelView wheel);

    void b(WheelView wheel);
}
