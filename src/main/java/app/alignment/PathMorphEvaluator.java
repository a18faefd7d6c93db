package app.alignment;

import android.animation.TypeEvaluator;

import app.util.Utils;

import b.v.b.b.a_2;

import java.util.ArrayList;

/**
 * Morphs one path into another, command by command, for property animation.
 */
public class PathMorphEvaluator implements TypeEvaluator<ArrayList<a_2>> {
    @Override
    public ArrayList<a_2> evaluate(float t, ArrayList<a_2> startValue, ArrayList<a_2> endValue) {
        ArrayList<a_2> result = new ArrayList<>();

        // Pairs commands by index, so endValue needs at least as many entries as startValue.
        for (int i = 1; i <= startValue.size(); i++) {
            // Only pairs of the same command type are interpolated. A pair with mixed types is
            // left out, which makes the result shorter than the input.
            if (startValue.get(i-1) instanceof a_2.f_2 && endValue.get(i-1) instanceof a_2.f_2) {
                a_2.f_2 startMp = (a_2.f_2) startValue.get(i-1);
                a_2.f_2 endMp = (a_2.f_2) endValue.get(i-1);

                float startMpX = startMp.c;
                float startMpY = startMp.d_5;
                float endMpX = endMp.c;
                float endMpY = endMp.d_5;


                // lerp(end, start, t, start) gives start + (end - start) * t. With start 10, end
                // 20 and t 0.25, the result is 12.5: t = 0 yields the start and t = 1 yields the
                // end.
                startMpX = Utils.lerp(endMpX, startMpX, t, startMpX);
                startMpY = Utils.lerp(endMpY, startMpY, t, startMpY);

                result.add(new a_2.f_2(startMpX,startMpY));

            } else if (startValue.get(i-1) instanceof a_2.e_2 && endValue.get(i-1) instanceof a_2.e_2) {
                a_2.e_2 startLn = (a_2.e_2) startValue.get(i-1);
                a_2.e_2 endLn = (a_2.e_2) endValue.get(i-1);

                float startLnX = startLn.c;
                float startLnY = startLn.d_5;
                float endLnX = endLn.c;
                float endLnY = endLn.d_5;

                startLnX = Utils.lerp(endLnX, startLnX, t, startLnX);
                startLnY = Utils.lerp(endLnY, startLnY, t, startLnY);

                result.add(new a_2.e_2(startLnX,startLnY));

            } else if (startValue.get(i-1) instanceof a_2.g_2 && endValue.get(i-1) instanceof a_2.g_2) {
                a_2.g_2 startQc = (a_2.g_2) startValue.get(i-1);
                a_2.g_2 endQc = (a_2.g_2) endValue.get(i-1);

                float startQcX = startQc.c;
                float startQcY = startQc.d_5;
                float endQcX = endQc.c;
                float endQcY = endQc.d_5;

                startQcX = Utils.lerp(endQcX, startQcX, t, startQcX);
                startQcY = Utils.lerp(endQcY, startQcY, t, startQcY);

                float startC0x = startQc.e;
                float startC0y = startQc.f;
                float endC0x = endQc.e;
                float endC0y = endQc.f;

                startC0x = Utils.lerp(endC0x, startC0x, t, startC0x);
                startC0y = Utils.lerp(endC0y, startC0y, t, startC0y);

                result.add(new a_2.g_2(startQcX, startQcY, startC0x,startC0y));
            } else if (startValue.get(i-1) instanceof a_2.c_2 && endValue.get(i-1) instanceof a_2.c_2) {
                a_2.c_2 startCc = (a_2.c_2) startValue.get(i-1);
                a_2.c_2 endCc = (a_2.c_2) endValue.get(i-1);

                float startCcX = startCc.c;
                float startCcY = startCc.d_5;
                float endCcX = endCc.c;
                float endCcY = endCc.d_5;

                startCcX = Utils.lerp(endCcX, startCcX, t, startCcX);
                startCcY = Utils.lerp(endCcY, startCcY, t, startCcY);

                float startC0x = startCc.e;
                float startC0y = startCc.f;
                float endC0x = endCc.e;
                float endC0y = endCc.f;

                startC0x = Utils.lerp(endC0x, startC0x, t, startC0x);
                startC0y = Utils.lerp(endC0y, startC0y, t, startC0y);

                float startC1x = startCc.g_4;
                float startC1y = startCc.h;
                float endC1x = endCc.g_4;
                float endC1y = endCc.h;

                startC1x = Utils.lerp(endC1x, startC1x, t, startC1x);
                startC1y = Utils.lerp(endC1y, startC1y, t, startC1y);

                // A new command is built for every frame, so the input lists are never changed.
                result.add(new a_2.c_2(startCcX, startCcY, startC0x,startC0y,startC1x,startC1y));
            }

        }

        return result;
    }
}
