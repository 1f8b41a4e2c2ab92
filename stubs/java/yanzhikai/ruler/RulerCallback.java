// Stand-in for yanzhikai.ruler.RulerCallback (the BooheeRuler library is not served): hears the
// scale of a BooheeRuler each time it changes.
package yanzhikai.ruler;

public interface RulerCallback {

    /** scale counts tenths of a unit: 1705 is 170.5. */
    void onScaleChanging(float scale);
}
