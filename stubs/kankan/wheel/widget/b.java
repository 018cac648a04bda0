// Small working replacement for the android-wheel picker: obfuscated name of OnWheelChangedListener (a = onChanged).
package kankan.wheel.widget;

public interface b {

    void a(WheelView wheel, int oldValue, int newValue);
}
