/*
 * Static helpers for interpolation, hash mixing, integer scaling, building strings with
 * StringBuilder, reading a binder interface from a Parcel and guarded map insertion. The class has
 * no state. The helpers that take a StringBuilder append to it and return its full contents.
 */
package app.util;

import android.os.Parcel;
import android.os.RemoteException;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.dynamic.IObjectWrapper;

import d.b.b.b.g.a.n02;
import d.b.b.b.g.a.wj;

import g.n.e_2;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class Utils {
    public static float lerp(float v0, float v1, float t, float base) {
        // Returns base plus t times the difference v0 - v1. With base equal to v1 this moves from
        // v1 at t = 0 to v0 at t = 1.
        return (v0-v1)*t+base;
    }

    public static int hashMix(float val, int hash, int mul) {
        // Adds the float's hash to the running hash before multiplying, so repeated calls can fold
        // several floats into one int. Overflow wraps silently.
        return (Float.hashCode(val) + hash) * mul;
    }

    public static int scaleOffset(int first, int second, int divide, int offset) {
        // Multiplies before dividing and uses truncating integer division, so (7 * 3) / 2 + 1
        // gives 11. The product can overflow int.
        return (first * second)/divide + offset ;
    }

    public static RemoteException newRemoteException(String exceptionMessage, Throwable baseException) {
        wj.c(exceptionMessage, baseException);
        // The returned exception carries neither the message nor the cause, which go only to wj.c.
        return new RemoteException();
    }

    public static IObjectWrapper readInterface(Parcel data) {
        IObjectWrapper _arg = IObjectWrapper.Stub.asInterface(data.readStrongBinder());
        // Recycles the Parcel after reading, so the caller must not use it again.
        data.recycle();
        return _arg;
    }

    public static String concatStringInt(int size, String theString, int theInt) {
        // size is only the builder's starting capacity, and longer text still fits. For example,
        // concatStringInt(8, "id=", 5) gives id=5.
        return new StringBuilder(size).append(theString).append(theInt).toString();
    }

    public static String concatMixed(int capacity, String first, int second, String fourth, int fifth) {
        return new StringBuilder(capacity).append(first).append(second).append(fourth).append(fifth).toString();
    }

    public static String concatThree(int capacity, String first, String second) {
        return new StringBuilder(capacity).append(first).append(second).toString();
    }

    public static String concatFour(int capacity, String first, String second, String third) {
        return new StringBuilder(capacity).append(first).append(second).append(third).toString();
    }

    public static String concatFive(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity)
        .append(first)
        .append(second)
        .append(third)
        .append(fourth)
        .toString();
    }

    public static String appendRecyclerState(RecyclerView view, StringBuilder sb) {
        // Appends the view itself and returns the builder's whole contents, including what was
        // in it before.
        sb.append(view);
        return sb.toString();
    }

    public static String concatStrInt(String first, int second) {
        return first + second;
    }

    public static String concatStrings(String first, String second) {
        return first + second;
    }

    public static String concatStrThree(String first, String second, String third) {
        return first + second + third;
    }

    public static String appendFloat(StringBuilder sb, float first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String first, String second) {
        sb.append(first);
        sb.append(second);
        return sb.toString();
    }

    public static String appendParserPosition(XmlPullParser parser, StringBuilder sb, String theString) {
        sb.append(parser.getPositionDescription());
        sb.append(theString);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String string) {
        return new StringBuilder().append(string);
    }

    public static void putChecked(String layerId, String layer, n02 remoteLayer, String layerType, LinkedHashMap map, String key, n02 value) {
        // The map entry is written only after both wj.c calls return. If either throws, the map is
        // unchanged.
        wj.c(layerId, layer);
        wj.c(remoteLayer, layerType);
        map.put(key, value);
    }

    public static float[] mapFloats(int multiplyValue, int addValue1, int addValue2, float[] floatArray) {
        // multiplyValue is added to addValue1, not multiplied, before both numbers go to e_2.a.
        float[] pVals = wj.a(floatArray, e_2.a(addValue2, multiplyValue + addValue1));
        return wj.a(pVals);
    }

    public static int stringLengthOffset(String string, int offset) {
        // String.valueOf turns null into the text null, so a null string adds 4 to offset.
        return offset + String.valueOf(string).length();
    }

    public static StringBuilder newSizedBuilder(int capacity, String string1, String string2, String string3, String string4) {
        // Returns the builder itself, not a string, so callers can keep appending.
        return new StringBuilder(capacity).append(string1).append(string2).append(string3).append(string4);
    }
}
