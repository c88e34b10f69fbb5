/*
 * Mutable DataTypeDB whose length and decimal getters report "0" when the stored value is null or
 * empty, so a type built with only a name reads as length "0". The setters always return true.
 */
package com.ai.appframe2.set;

public class DataTypeDBImpl implements DataTypeDB {

  private String name,maxLength,decimal,javaDataType;

  public DataTypeDBImpl() {
    name = "";
    maxLength = "";
    decimal = "";
  }

  public DataTypeDBImpl(String aName,String aMaxLen,String aDec){

    name = aName;
    maxLength = aMaxLen;
    decimal = aDec;

  }

  public DataTypeDBImpl(String aName,String aMaxLen){
    name = aName;
    maxLength = aMaxLen;
    decimal = "";
  }


  public DataTypeDBImpl(String aName){
    name = aName;
    maxLength = "";
    decimal = "";
  }

  public boolean setName(String aName){
    name = aName;
    return true;
  }

  public String getName(){
    return name;
  }

  public String getJavaDataType(){
    return javaDataType;
  }

  public void setJavaDataType(String aJavaDataType){
    javaDataType = aJavaDataType;
  }

  public String toXmlString(){
    return null;
  }

  public boolean setMaxLength(String aMaxLen){
    maxLength = aMaxLen;
    return true;
  }

  public String getMaxLength(){
    // e.g. new DataTypeDBImpl("NUMBER","10") gives "10" from getMaxLength and "0" from getDecimal.
    String sRe = "0";
    if(maxLength == null || maxLength.equals("")){
      sRe = "0";
    }else{
      sRe = maxLength;
    }
    return sRe;
  }

  public String getDecimal(){
    String sRe = "0";
    if(decimal == null || decimal.equals("")){
      sRe = "0";
    }else{
      sRe = decimal;
    }
    return sRe;
  }

  public boolean setDecimal(String aDec){
    decimal = aDec;
    return true;
  }


  public DataTypeDB clones(){
    // Copies the raw fields, so an empty length stays empty in the copy instead of becoming "0".
    // javaDataType is set separately because no constructor takes it.
    DataTypeDBImpl reObj = new DataTypeDBImpl(name,maxLength,decimal);
    reObj.setJavaDataType(javaDataType);
    return reObj;
  }
}
