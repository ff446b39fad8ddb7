/*
 * Turns a triangle-fan index list into a flat triangle list by pairing the first index with each
 * consecutive pair of later indices. The three methods do the same work; each stores its newest
 * result in its own static field, so a call to one does not replace the others' latest lists.
 */
package galsavio.shiva_3d_live_wallpaper;

import java.util.Vector;

/**
 * Converts fans into triangle lists.
 */
public class FanTriangulator {

    static Vector<Short> triangleListA;

    static Vector<Short> triangleListB;

    static Vector<Short> triangleListC;

    /**
     * Convert the fan into a triangle list
     */
    public static Vector<Short> triangulateFanFirst(Vector<Short> fan) {

        triangleListA = new Vector<Short>();
        // For fan [0,1,2,3] this yields 0,1,2,0,2,3; a fan with fewer than three indices gives an
        // empty list.
        for (int startIndex = 1; startIndex < fan.size() - 1; startIndex++) {
            triangleListA.add(fan.get(0));
            triangleListA.add(fan.get(startIndex));
            triangleListA.add(fan.get(startIndex + 1));
        }
        return triangleListA;
    }
    
      public static Vector<Short> triangulateFanSecond(Vector<Short> fan) {

        triangleListB = new Vector<Short>();
        for (int startIndex = 1; startIndex < fan.size() - 1; startIndex++) {
            triangleListB.add(fan.get(0));
            triangleListB.add(fan.get(startIndex));
            triangleListB.add(fan.get(startIndex + 1));
        }
        return triangleListB;
    }

    public static Vector<Short> triangulateFanThird(Vector<Short> fan) {

        triangleListC = new Vector<Short>();
        for (int startIndex = 1; startIndex < fan.size() - 1; startIndex++) {
            triangleListC.add(fan.get(0));
            triangleListC.add(fan.get(startIndex));
            triangleListC.add(fan.get(startIndex + 1));
        }
        return triangleListC;
    }

}
