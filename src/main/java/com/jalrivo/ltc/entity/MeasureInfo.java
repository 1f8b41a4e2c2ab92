/*
 * Holds one body-measurement record as public fields: images, sizes, proportions and posture
 * traits as strings, height and weight as doubles, ids as ints, and a few flags. Only type is
 * private and is reached through setType and getType; every other field is read and written
 * directly.
 */
package com.jalrivo.ltc.entity;

public class MeasureInfo {

    public String backImg;
    public String bodyType;
    public String childType;
    public String backWaistLength;
    public String backClothesLength;
    public String frontWaistLength;
    public String frontClothesLength;
    public String waistHipThan;
    public String figureProportion;
    public String chestWaistThan;
    public String shoulderHipThan;
    public String chestHipThan;
    public String legBodyThan;
    public String eightTypeLeg;
    public String highChest;
    public String neckCircumference;
    public String breastHeight;
    public String kneeCircumference;
    public String waistline;
    public String wristCircumference;
    public String leftImg;
    public String hunchback;
    public String frontShoulderWidth;
    public String backWaistHigh;
    public String legLength;
    public String milkFrom;
    public String tongFork;
    public String thighCircumference;
    public String raisedAbdomen;
    public String shortThickNeck;
    public String middleChestCircumference;
    public String upperChestCircumference;
    public String underBicepsCircumference;
    public String hipCircumference;
    public String lowShoulder;
    public String shrugShoulder;
    public String chongShoulder;
    public String bmi;
    /**
     * weight and height are doubles while the other measurements are Strings, so they read 0.0
     * rather than null when never set.
     */
    public double weight;
    public String raisedHip;
    public String verticalFork;
    public String chestCircumference;
    public String underChestCircumference;
    public String chestOut;
    public String chestWidth;
    public String sleeve;
    public String skirtLength;
    public String frontWaistHigh;
    public String thickArm;
    public String calfGirth;
    public String acrossBack;
    public String shoulder;
    public String frontImg;
    /**
     * Starts at 1 for each new instance until setType changes it; no range is enforced.
     */
    private int type=1;
    public String size;
    public String measureType;
    public int measureId;
    public int userMeasureId;
    public int customerId;
    public String flatHip;
    public String flatChest;
    /**
     * isClick and isSample start false, and nothing in this class changes them.
     */
    public boolean isClick=false;
    public String bodyLength;
    public String ankleCircumference;
    public String middleWaistline;
    public double height;
    public String createTime;
    public boolean isSample=false;
    public String gender;
    public String rightImg;
    public String measureName;//名称



    public void setType(int type){
        this.type=type;
    }

    public int getType(){
        return type;
    }
}
