/*
 * Edits a list of mappings from BO names to field-set XML files, held in a ROOTINFO tree that is
 * either unmarshalled from a file or passed in. Entries store the file as "SetXml\\" plus the
 * given name, and adds, removals and updates compare names case-insensitively. Changes stay in
 * memory until save writes the tree to BOFieldMAPPINGS.xml under the configured XML path. refresh
 * reloads from the constructor's file and drops unsaved edits. Every method accepts a null root
 * and then returns false, zero or null.
 */
package com.ai.appframe2.set;

import com.ai.appframe2.set.MapConfigXml.BOMAPPINGS;
import com.ai.appframe2.set.MapConfigXml.ROOTINFO;
import com.borland.xml.toolkit.Outputter;

public class BOFieldMappImpl {
  private ROOTINFO root;
  private String fileName;

  public BOFieldMappImpl() {
	  
  }

  /**
   * 生成BOFieldMappImpl对象，并调入特定文件
   * @param aFileName String
   */
  public BOFieldMappImpl(String aFileName) {

    fileName = aFileName;
    // If unmarshalling gives null, the object starts with an empty ROOTINFO so that later adds
    // still work.
    root = ROOTINFO.unmarshal(aFileName);

    if(root == null){
      root = new ROOTINFO();
    }

  }

  /**
   * 根据ROOTINFO生成BOFieldMappImpl对象
   * @param aRoot ROOTINFO
   */
  public BOFieldMappImpl(ROOTINFO aRoot) {
    root = aRoot;
  }

  /**
   * 添加BOMAPPING
   * @param aBOName String BO名称
   * @param aFileName String XML文件名称
   * @return boolean 执行结果
   */
  public boolean addBOMappings(String aBOName,String aFileName){
  /**@todo 方法添加BOMAPPINGS信息 需要检查是否后面的全路径名称对大小写是否敏感*/

    if(root==null){
      return false;
    }

    boolean aFlag = true;

    // Every entry is scanned. A match on either the BO name or the prefixed file name blocks the
    // add, e.g. adding "Staff" with "a.xml" fails if any other entry already points to
    // "SetXml\\a.xml".
    for(int i=0;i<root.getBOMAPPINGSCount();i++){

      if(root.getBOMAPPINGS(i).getBONAMEText().toUpperCase().equalsIgnoreCase(aBOName)
         ||root.getBOMAPPINGS(i).getFIELDSETFILEText().equalsIgnoreCase("SetXml\\"+aFileName)
         ){
        aFlag=false;
      }

    }

    if(aFlag){

      BOMAPPINGS tmpMap = new BOMAPPINGS();
      tmpMap.setBONAMEText(aBOName);
      tmpMap.setFIELDSETFILEText("SetXml\\"+aFileName);
      root.addBOMAPPINGS(tmpMap);
      return true;

    }else{
      return false;
    }


  }

  /**
   * 删除BOMAPPINGS
   * @param aBOName String BO名称
   * @param aBOFlag boolean 是按BO名称删除还是按XML名称删除
   * @return boolean 执行结果
   */
  public boolean removeBOMappings(String aBOName,boolean aBOFlag){

    if(root==null){
      return false;
    }

    if(root.getBOMAPPINGSCount()==0){
      return false;
    }

    // true removes by BO name. false treats aBOName as a file name and compares it with the stored
    // "SetXml\\" form. Either way, only the first match is removed.
    if(aBOFlag){

      /**
       * 按BO名称删除
       */

      for(int i=0;i<root.getBOMAPPINGSCount();i++){
        if(root.getBOMAPPINGS(i).getBONAMEText().equalsIgnoreCase(aBOName)){
          root.removeBOMAPPINGS(i);
          return true;
        }
      }

      return false;

    }else{

      /**
       * 按XML文件名称删除
       */

      for(int i=0;i<root.getBOMAPPINGSCount();i++){

        if(root.getBOMAPPINGS(i).getFIELDSETFILEText().equalsIgnoreCase(
                     "SetXml\\"+aBOName)){

          root.removeBOMAPPINGS(i);
          return true;

        }

      }

      return false;

    }


  }

  /**
   * 删除BOMAPPINGS
   * @param aIndex int
   * @return boolean
   */
  public boolean removeBOMappings(int aIndex){
    if(root==null){
      return false;
    }

    // An index out of range returns false instead of throwing.
    if(aIndex>=0 && aIndex<(root.getBOMAPPINGSCount())){
      root.removeBOMAPPINGS(aIndex);
      return true;
    }else{
      return false;
    }
  }

  /**
   * 保存文件
   * @return boolean 执行结果
   */
  public boolean save(){

    if(root==null){
      return false;
    }

    try{

      // The XML is written with two-space indentation in GB2312. Any failure while marshalling is
      // reported only as false.
      Outputter outP = new Outputter("  ","GB2312");

       // Always writes to this fixed path, not to the fileName the tree was loaded from.
       root.marshal(FieldTypeSetDBFactory.XML_CONFIG_PATH+
                              "BOFieldMAPPINGS.xml",outP);

    }catch(Exception e){

      return false;

    }

    return true;
  }

  public boolean clearBOMappings(){
    if(root==null){
      return false;
    }

    root.clearBOMAPPINGSList();
    return true;
  }

  /**
   * 获得BOMappings( BOMAPPINGS )实例个数
   * @return int 总数
   */
  public int getBOMappingsCount(){

    if(root == null){
      return 0;
    }
    return root.getBOMAPPINGSCount();
  }

  public BOMAPPINGS getBOMappings(int aIndex){

    if(root==null){
      return null;
    }

    return root.getBOMAPPINGS(aIndex);
  }


  public BOMAPPINGS[] getBOMappings(){
    if(root==null){
      return null;
    }
    return root.getBOMAPPINGS();
  }

  public void refresh(){

    // The tree is reloaded only when a file name was given. There is no empty-ROOTINFO fallback
    // here, so a null result makes later calls return false, 0 or null.
    if(fileName!=null && fileName!=""){
      root=ROOTINFO.unmarshal(fileName);
    }

  }

  /**
   * 设置BOMapping
   * @param aBOName String bo name
   * @param aFileName sring xml file name
   * @param isCreate  if create mapping
   */
  public void setBOMapping(String aBOName,String aFileName,boolean isCreate){

    if(root==null){
      return;
    }

    boolean aFlag = false;

    // Every entry with a matching name gets the new file, not just the first. If none matches and
    // isCreate is true, addBOMappings is used, and it can still refuse when another entry already
    // uses that file.
    for(int i=0;i<root.getBOMAPPINGSCount();i++){
      if(root.getBOMAPPINGS(i).getBONAMEText().equalsIgnoreCase(aBOName)){
        aFlag=true;
        root.getBOMAPPINGS(i).setFIELDSETFILEText("SetXml\\"+aFileName);
      }
    }

    if(!aFlag && isCreate){

        addBOMappings(aBOName,aFileName);

    }


  }

}
