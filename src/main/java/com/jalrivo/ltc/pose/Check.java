/*
 * Static pose checks on 2D keypoints, each returning an int code: 10086 means the pose passes and
 * any other value names one problem. armStraight measures the elbow angle with a dot product,
 * armAngle uses the law of cosines, and shoulderAndFoot compares two point distances. brainCheck
 * tests how far a line leans from vertical. Methods that take `in` return one of two codes for the
 * same problem, using the first when in is 1 and the second for any other value.
 */
package com.jalrivo.ltc.pose;

public class Check {

    //求两点间距离
    private static double getVectorModule(Point A, Point B) {
        float x = B.getX() - A.getX();
        float y = B.getY() - A.getY();
        double module = Math.sqrt(x * x + y * y);
        return module;
    }

    //判断小臂向量和大臂向量的夹角
    public static int armStraight(Point A, Point B, Point C, int in) {
        //B是肘点，A是肩膀，C是手腕
        float x1 = A.getX() - B.getX();
        float y1 = A.getY() - B.getY();
        float x2 = C.getX() - B.getX();
        float y2 = C.getY() - B.getY();
        float fenzi = x1 * x2 + y1 * y2;
        float module1_2 = x1 * x1 + y1 * y1;
        float module2_2 = x2 * x2 + y2 * y2;
        double fenmu = Math.sqrt(module1_2) * Math.sqrt(module2_2);
        // A zero-length segment makes fenmu 0, so cosAngle becomes NaN or infinite; a NaN fails
        // the test below and returns 10086.
        double cosAngle = fenzi / fenmu;
        // A straight arm makes 180 degrees at the elbow. Below 145 degrees the cosine is larger,
        // so the arm counts as bent.
        double cosLimit = Math.cos(Math.toRadians(145.0));
        // cos(145°) is about -0.819; an elbow angle of 120° gives cos -0.5, which is larger, so
        // the bent-arm code is returned.
        if (cosAngle > cosLimit) {
            return in==1?10001:10002;
        }
        return 10086;
    }

    //求大臂角度和60度、25度的关系
    public static int armAngle(Point A, Point B, Point C, int in) {
        // An X of exactly 0 is treated as a missing point and returns 10010 before any distance is
        // computed.
        if (A.getX() == 0){
            return 10010;
        }
        //A为手肘key_point[0]，B为手腕key_point[1]，C为肩膀key_point[2][0][0]
        double a = getVectorModule(B, A);
        double b = getVectorModule(A, C);
        double c = getVectorModule(B, C);
        // The law of cosines gives the angle at A between AB and AC (a=|AB|, b=|AC|, c=|BC|); with
        // a=b=c=1, cos is 0.5 and the angle is 60°, which falls in range and returns 10086.
        double cosAngle = (a * a + b * b - c * c) / 2.0 / b / a;
        double angle = Math.toDegrees(Math.acos(cosAngle));//大臂和手肘的夹角
        if (angle < 25.0) {
            return in==1?10003:10004;
        } else if (angle > 60.0) {
            return in==1?10005:10006;
        }
        return 10086;
    }

    public static int shoulderAndFoot(Point A, Point Lfoot, Point B, Point Rfoot) {
        //A为key_point[2][0][0] Lfoot为左脚 B为手肘key_point[2][2][0] Rfoot为右脚
        //判断肩宽和脚宽 双脚关系
        double shoulderWidth = getVectorModule(A, Lfoot);
        //两脚的像素距离
        double footDistance = getVectorModule(B, Rfoot);
        // shoulderWidth is the A–Lfoot distance and footDistance the B–Rfoot distance, as passed
        // in; with shoulderWidth 100, a footDistance under 50 gives 10007 and one over 120 gives
        // 10008.
        if (footDistance < 0.5 * shoulderWidth) {
            return 10007;//过于靠近
        } else if (footDistance > 1.2 * shoulderWidth) {
            return 10008;//过远
        }
        return 10086;
    }

    //判断人的空间位置
    public static int brainCheck(Point B, Point C) {
        //B鼻子，C胸口
        float xLength = Math.abs(B.getX() - C.getX());
        float yLength = Math.abs(B.getY() - C.getY());//保证转换角度小于90
        // The ratio is the tangent of the tilt from vertical. If yLength is 0 it becomes infinite,
        // or NaN when both offsets are 0, and both cases fall to 10009.
        float res = xLength / yLength;
        double jLength = 0.267949;//tan15度
        // For dx 20 and dy 100 the ratio is 0.2, below 0.2679, so 10086 is returned.
        if (res < jLength) {
            return 10086;
        } else {
            return 10009;//过于靠近边缘
        }
    }
}
