/*
 * Side-view pose checks that return 20086 on success and a 200xx code naming the failure. isMan
 * uses a zero X as "not in frame". brainCheck limits head tilt to 30° from vertical, and
 * standStraight checks that the right shoulder lies over the middle of the feet. sideArm and
 * legJudge score two exercise poses. Each check uses a body length taken from the points
 * themselves, such as shoulder-to-elbow or foot length, as its tolerance, so the limits scale with
 * how large the person appears.
 */
package com.jalrivo.ltc.pose;

public class CheckSide {

    //求两点间距离
    private static double getVectorModule(Point A, Point B) {
        float x = B.getX() - A.getX();
        float y = B.getY() - A.getY();
        double module = Math.sqrt(x * x + y * y);
        return module;
    }

    //2.是否摄入镜头里面
    public static int isMan(Point A) {
        // A point whose X is exactly 0 counts as undetected.
        if (A.getX() == 0){
            return 20000;//未摄入
        }else {
            return 20086;//摄入成功
        }
    }

    //3.没有歪脑袋
    public static int brainCheck(Point B, Point C) {
        //B鼻子，C胸口
        float xLength = Math.abs(B.getX() - C.getX());
        float yLength = Math.abs(B.getY() - C.getY());
        float res = xLength / yLength;
        double jLength = 0.57735;//tan30度
        // For dx 50 and dy 100 the ratio is 0.5, below tan 30° (0.577), so the check passes. A
        // zero dy gives an infinite or NaN ratio, which returns 20001.
        if (res < jLength) {
            return 20086;
        } else {
            return 20001;//歪脑袋
        }
    }

    //4.身体挺直 只能歪一点点
    public static int standStraight(Point leftShoulder, Point rightShoulder, Point leftFoot, Point rightFoot) {
        double distance = getVectorModule(leftShoulder, rightShoulder);
        double feetMeanWidth = (leftFoot.getX() + rightFoot.getX()) / 2;
        // Only the right shoulder's X is compared with the feet's mean X, and the shoulder span is
        // the tolerance: with shoulders 40 apart, feet centred at 200 and the right shoulder at
        // 230, the gap is 30 < 40, so it passes.
        if (Math.abs(rightShoulder.getX() - feetMeanWidth) < distance){
            return 20086;
        }
        return 20002;//站的太歪
    }

    //5.自由操第一个动作检测：双手侧平举
    public static int sideArm(Point leftShoulder, Point elbow, Point leftHand, Point leftFoot, Point rightFoot) {
        double base = getVectorModule(leftShoulder, elbow);
        float elbowX = elbow.getX();
        float leftFootX = leftFoot.getX();
        float rightFootX = rightFoot.getX();
        float leftHandY = leftHand.getY();
        float leftFootY = leftFoot.getY();
        float rightFootY = rightFoot.getY();
        // The Y order must be strictly rightFoot > leftFoot > leftHand; otherwise 20004 is
        // returned before any horizontal test runs.
        if(rightFootY > leftFootY && leftFootY > leftHandY){
            // The elbow's X must lie within one shoulder-to-elbow length of both feet's X.
            if (Math.abs(elbowX - rightFootX) < base*1.0 && Math.abs(elbowX - leftFootX) < 1.0*base){
                return 20086;
            }else {
                return 20003;//双手没有平行于肩膀
            }
        }else {
            return 20004;//高度没对上
        }
    }

    //6.自由操第2个动作检测：脚全上去
    public static int legJudge(Point leftFootIn, Point rightFootIn, Point leftFootOut, Point rightFootOut) {
        // The mean length of the two in-to-out foot segments is the scale for both gap tests.
        double distance_mean = (getVectorModule(leftFootIn, leftFootOut) + getVectorModule(rightFootOut, rightFootIn)) / 2.0;
        double distance10_13 = Math.abs(leftFootIn.getX() - rightFootIn.getX());
        double distance9_12 = Math.abs(leftFootOut.getX() - rightFootOut.getX());
        // The inner pair is tested first, so 20006 wins when both gaps fail. With a mean length of
        // 50, each X gap must be under 15.
        if ( distance10_13 < distance_mean*0.3){
            if (distance9_12 < distance_mean*0.3){
                return 20086;
            }else {
                return 20005;//外脚麻烦向里并拢
            }
        }else {
            return 20006;//里脚麻烦向外
        }
    }
}
