/*
 * Holds one health measurement record: a user id, date and time strings, and integer body metrics,
 * some of them in both kg and pound. It does no validation or conversion, and each setter stores
 * its value as given. It is Serializable, so the record can be passed along as one object.
 */
package com.aldevan.app.model;

import java.io.Serializable;

public class HealthyBean implements Serializable{
    private int userid;
    private String	date;
    /**
     * The kg and pound values are separate ints; nothing here derives one from the other, so they
     * agree only if the caller sets both consistently.
     */
    private int  weight_kg;
    private int  weight_pound;
    private int  fat;
    private int  muscle_kg;
    private int  muscle_pound;
    private int  bone_kg;
    private int  bone_pound;
    private  int bodyage;
    private int  water;
    private int  nzzz;
    private int  jcdx;
    /**
     * Stored as an int, so a fractional value such as 22.9 cannot be held exactly and must be
     * rounded before it is set.
     */
    private int  bmi;
    private int  dianzu;
    private String time;
    /**
     * Leaves every int at 0 and date and time at null until the setters run.
     */
    public HealthyBean() {
		super();
 	
	}
	/**
	 * Takes sixteen parameters in field order. Most of them are adjacent ints, so swapped
	 * arguments, such as weight_kg and weight_pound, still compile and are stored silently.
	 */
	public HealthyBean(int userid,  String date, int weight_kg,
			int weight_pound, int fat, int muscle_kg, int muscle_pound,
			int bone_kg, int bone_pound, int bodyage, int water,
			int nzzz, int jcdx, int bmi, int dianzu,String time) {
		super();
		this.userid = userid; 
		this.date = date;
		this.weight_kg = weight_kg;
		this.weight_pound = weight_pound;
		this.fat = fat;
		this.muscle_kg = muscle_kg;
		this.muscle_pound = muscle_pound;
		this.bone_kg = bone_kg;
		this.bone_pound = bone_pound;
		this.bodyage = bodyage;
		this.water = water;
		this.nzzz = nzzz;
		this.jcdx = jcdx;
		this.bmi = bmi;
		this.dianzu = dianzu;
		this.time=time;
	}
	public int getUserid() {
		return userid;
	}
	public void setUserid(int userid) {
		this.userid = userid;
	}
 
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public int getWeight_kg() {
		return weight_kg;
	}
	public void setWeight_kg(int weight_kg) {
		this.weight_kg = weight_kg;
	}
	public int getWeight_pound() {
		return weight_pound;
	}
	public void setWeight_pound(int weight_pound) {
		this.weight_pound = weight_pound;
	}
	public int getFat() {
		return fat;
	}
	public void setFat(int fat) {
		this.fat = fat;
	}
	public int getMuscle_kg() {
		return muscle_kg;
	}
	public void setMuscle_kg(int muscle_kg) {
		this.muscle_kg = muscle_kg;
	}
	public int getMuscle_pound() {
		return muscle_pound;
	}
	public void setMuscle_pound(int muscle_pound) {
		this.muscle_pound = muscle_pound;
	}
	public int getBone_kg() {
		return bone_kg;
	}
	public void setBone_kg(int bone_kg) {
		this.bone_kg = bone_kg;
	}
	public int getBone_pound() {
		return bone_pound;
	}
	public void setBone_pound(int bone_pound) {
		this.bone_pound = bone_pound;
	}
	public int getBodyage() {
		return bodyage;
	}
	public void setBodyage(int bodyage) {
		this.bodyage = bodyage;
	}
	public int getWater() {
		return water;
	}
	public void setWater(int water) {
		this.water = water;
	}
	public int getNzzz() {
		return nzzz;
	}
	public void setNzzz(int nzzz) {
		this.nzzz = nzzz;
	}
	public int getJcdx() {
		return jcdx;
	}
	public void setJcdx(int jcdx) {
		this.jcdx = jcdx;
	}
	public int getBmi() {
		return bmi;
	}
	public void setBmi(int bmi) {
		this.bmi = bmi;
	}
	public int getDianzu() {
		return dianzu;
	}
	public void setDianzu(int dianzu) {
		this.dianzu = dianzu;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
