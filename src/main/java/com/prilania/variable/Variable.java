package com.prilania.variable;

/*
*   全局变量
* */

public class Variable {
    public static int free=0; //运费
    public static int sum=0;  //总价
    public static String detail; //果篮详情
    public static String time;  //送货时间
    public static String receiver;  //配送人
    public static String selectschool;  //配送学校
    public static String phone;  //配送人电话
    public static String address; //配送地点
    public static int jumpdetail=0;  //是否跳转到论坛详情


    //格式化购物详情输出
    public static String tostring(){
        return detail+" "+time+" "+receiver+" "+phone+" ";
    }
}
