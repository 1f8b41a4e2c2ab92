/*
 * Feeds hand-built points into the static rule methods of Check and CheckSide and asserts the code
 * each returns. The passing cases expect 10086 (front) and 20086 (side); every other value is a
 * specific failure. The last test drives DrawView frame by frame through setDrawPoint and collects
 * what it reports through PointCallback. That test shows at most one code per frame, and none
 * while checking is off.
 */
package com.jalrivo.ltc.pose;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The front (Check, 100xx) and side (CheckSide, 200xx) pose rules, and DrawView that applies them. */
@RunWith(RobolectricTestRunner.class)
public class PoseRulesTest {

    private static Point p(float x, float y) {
        return new Point(x, y);
    }

    /** A point 10 away from (20, 0), deg degrees away from straight down. */
    private static Point down(double deg) {
        // down(0) is (20, 10), straight below (20, 0); down(40) is about (26.4, 7.7).
        return p((float) (20 + 10 * Math.sin(Math.toRadians(deg))), (float) (10 * Math.cos(Math.toRadians(deg))));
    }

    @Test
    public void armStraightFlagsAnElbowBentPast145Degrees() {
        Point shoulder = p(0, 0), elbow = p(0, 10);
        // Angle at the elbow between shoulder and wrist: 180° here passes, 163° passes, and 90°
        // fails.
        assertEquals(10086, Check.armStraight(shoulder, elbow, p(0, 20), 1));
        assertEquals(10086, Check.armStraight(shoulder, elbow, p(3, 19.5f), 1));  // about 163 degrees
        assertEquals(10001, Check.armStraight(shoulder, elbow, p(10, 10), 1));   // 90 degrees
        // Wrist (7, 15) seen from the elbow makes a vector of (7, 5), about 125.5° from the
        // shoulder direction (0, -10). The fourth argument changes the failure code from 10001 to
        // 10002.
        assertEquals(10002, Check.armStraight(shoulder, elbow, p(7, 15), 2));    // about 125 degrees
    }

    @Test
    public void armAngleWantsTheArm25To60DegreesFromTheBody() {
        Point shoulder = p(20, 0), hip = p(20, 10);
        assertEquals(10010, Check.armAngle(p(0, 0), down(40), hip, 1)); // no shoulder found
        assertEquals(10086, Check.armAngle(shoulder, down(40), hip, 1));
        // 15° and -15° are too close to the body, 75° and -75° too far; the fourth argument
        // selects the code in each pair.
        assertEquals(10003, Check.armAngle(shoulder, down(15), hip, 1));
        assertEquals(10004, Check.armAngle(shoulder, down(-15), hip, 2));
        assertEquals(10005, Check.armAngle(shoulder, down(75), hip, 1));
        assertEquals(10006, Check.armAngle(shoulder, down(-75), hip, 2));
    }

    @Test
    public void feetStayHalfToOnePointTwoShouldersApart() {
        Point left = p(0, 0), right = p(10, 0);
        // Shoulders are 10 apart, so feet 5 apart (0.5 times) and 12 apart (1.2 times) pass, 4
        // gives 10007 and 13 gives 10008.
        assertEquals(10086, Check.shoulderAndFoot(left, right, p(0, 50), p(5, 50)));
        assertEquals(10086, Check.shoulderAndFoot(left, right, p(0, 50), p(12, 50)));
        assertEquals(10007, Check.shoulderAndFoot(left, right, p(0, 50), p(4, 50)));
        assertEquals(10008, Check.shoulderAndFoot(left, right, p(0, 50), p(13, 50)));
    }

    @Test
    public void headMayLean15DegreesFromTheFrontAnd30FromTheSide() {
        Point neck = p(0, 10);
        // Lean is measured from the neck: atan(2/10) is about 11°, atan(4/10) about 22°, and
        // atan(6/10) about 31°.
        assertEquals(10086, Check.brainCheck(p(2, 0), neck));     // about 11 degrees
        assertEquals(10009, Check.brainCheck(p(4, 0), neck));     // about 22 degrees
        // A head on the neck itself yields 10009, the same code as leaning too far.
        assertEquals(10009, Check.brainCheck(p(0, 10), neck));
        assertEquals(20086, CheckSide.brainCheck(p(4, 0), neck));
        assertEquals(20001, CheckSide.brainCheck(p(6, 0), neck)); // about 31 degrees
    }

    @Test
    public void sideViewNeedsTheBodyInFrameAndStandingStraight() {
        assertEquals(20000, CheckSide.isMan(p(0, 30)));
        assertEquals(20086, CheckSide.isMan(p(1, 30)));
        Point leftShoulder = p(46, 20), rightShoulder = p(50, 20);
        assertEquals(20086, CheckSide.standStraight(leftShoulder, rightShoulder, p(47, 90), p(49, 90)));
        // Shoulders 4 apart; ankles 14 apart fail with 20002 where ankles 2 apart pass.
        assertEquals(20002, CheckSide.standStraight(leftShoulder, rightShoulder, p(38, 90), p(52, 90)));
    }

    @Test
    public void sideArmHangsAlongTheLeg() {
        Point shoulder = p(46, 20), elbow = p(47, 35), knee = p(48, 65), ankle = p(48, 85);
        // Wrist at y 50 is above the knee at 65 and passes; at y 70, below the knee, it gives
        // 20004.
        assertEquals(20086, CheckSide.sideArm(shoulder, elbow, p(48, 50), knee, ankle));
        assertEquals(20003, CheckSide.sideArm(p(58, 20), p(60, 30), p(48, 50), knee, ankle)); // arm forward
        assertEquals(20004, CheckSide.sideArm(shoulder, elbow, p(48, 70), knee, ankle));
    }

    @Test
    public void sideLegsAreStraightAndTogether() {
        // ankles, then knees; lower legs about 20 long, so both gaps must stay under about 6
        assertEquals(20086, CheckSide.legJudge(p(48, 85), p(50, 85), p(48, 65), p(50, 65)));
        // Knees 8 apart give 20005; ankles 8 apart on the next line give 20006.
        assertEquals(20005, CheckSide.legJudge(p(48, 85), p(50, 85), p(44, 65), p(52, 65)));
        assertEquals(20006, CheckSide.legJudge(p(44, 85), p(52, 85), p(48, 65), p(50, 65)));
    }

    @Test
    public void drawViewReportsTheFirstFailingRuleWhileChecking() {
        List<Integer> codes = new ArrayList<>();
        DrawView view = new DrawView(RuntimeEnvironment.getApplication());
        view.setCallback(new PointCallback() {
            @Override
            public void onCheckList(int str) {
                codes.add(str);
            }

            @Override
            public void onCheckSideList(int inf) {
                codes.add(inf);
            }
        });
        view.setImgSize(192, 192);
        // Layout gives the view the same 192 square as the image size set on the line before.
        view.layout(0, 0, 192, 192);
        // heatmap cells (half the image): a good front pose but feet together, then the head missing
        float[][] feetTogether = {
                {48, 48, 40, 32, 24, 56, 64, 72, 42, 46, 47, 54, 50, 49},
                {8, 18, 22, 32, 42, 22, 32, 42, 50, 68, 86, 50, 68, 86}};
        // The first row holds x and the second y for fourteen points, scaled by 0.5f.
        view.setDrawPoint(feetTogether, 0.5f);
        feetTogether[0][0] = 0;
        view.setDrawPoint(feetTogether, 0.5f);
        // With checking off, this frame adds nothing; the list holds three codes from four frames.
        view.setCheck(false);
        view.setDrawPoint(feetTogether, 0.5f);
        view.setSideCheck(true);
        view.setDrawPoint(feetTogether, 0.5f);
        // The side check reports 20000, the same answer isMan gives for a point at x 0.
        assertEquals(Arrays.asList(10007, 10010, 20000), codes);
    }
}
