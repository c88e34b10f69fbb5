/*
 * Maps one Field XML element to a Java object and back, on top of the toolkit's XmlObject base.
 * Nine string attributes live in toolkit Attribute objects, fifteen single child elements each
 * live in their own typed field, and any number of ActBO children live in one list. unmarshal
 * builds a Field from an Element by copying the attributes and sending each child element, by tag
 * name, to the matching setter, while marshal walks the same fields in a fixed order to rebuild an
 * Element. Every setter that stores a non-null child also makes this Field its parent, and
 * validate reports each required child that is absent.
 */
package com.ai.appframe2.set.FieldTypeSetXml;

import com.borland.xml.toolkit.Attribute;
import com.borland.xml.toolkit.Element;
import com.borland.xml.toolkit.XmlObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Field extends XmlObject {
    /**
     * Read by get_TagName, so marshal writes this element name; it is public, static and not
     * final, so assigning it changes the tag written for every Field instance.
     */
    public static String _tagName = "Field";

    /**
     * Each Attribute is declared NMTOKEN and IMPLIED, which in DTD terms is an optional
     * single-token value; the fields are public, so callers can reach them directly as well as
     * through the string accessors below.
     */
    public Attribute NewFormVisible = new Attribute("NewFormVisible", "NMTOKEN","IMPLIED","");

    public Attribute FormVisible = new Attribute("FormVisible", "NMTOKEN","IMPLIED","");

    public Attribute ActBOAttrName = new Attribute("ActBOAttrName", "NMTOKEN","IMPLIED","");

    public Attribute GridVisible = new Attribute("GridVisible", "NMTOKEN","IMPLIED","");

    public Attribute DisplaySeq = new Attribute("DisplaySeq", "NMTOKEN","IMPLIED","");

    public Attribute IsEnabled = new Attribute("IsEnabled", "NMTOKEN","IMPLIED","");

    public Attribute LinkOpName = new Attribute("LinkOpName", "NMTOKEN","IMPLIED","");

    public Attribute FieldWidth = new Attribute("FieldWidth", "NMTOKEN","IMPLIED","");

    public Attribute FieldHeight = new Attribute("FieldHeight", "NMTOKEN","IMPLIED","");

    /**
     * Each of these fifteen fields holds at most one child element and is null when that child is
     * absent; marshal skips null ones and validate reports them as errors.
     */
    protected Name _objName;

    protected BOName _objBOName;

    protected BOAttrName _objBOAttrName;

    protected BODisplayAttrName _objBODisplayAttrName;

    protected ID _objID;

    protected Title _objTitle;

    protected Authority _objAuthority;

    protected EditType _objEditType;

    protected DataType _objDataType;

    protected IsNull _objIsNull;

    protected IsPk _objIsPk;

    protected IDDataType _objIDDataType;

    protected ListDataSource _objListDataSource;

    protected ChildListDataSource _objChildListDataSource;

    protected DefaultValue _objDefaultValue;

    /**
     * Holds the repeated ActBO children in document order; setActBO(ActBO[]) can swap in a new
     * list instance, so a view taken earlier from getActBOList then keeps showing the old list.
     */
    protected ArrayList _objActBO=new ArrayList();


      //----------------/
     //- Constructors -/
    //----------------/

    public Field() {
    }


      //-----------/
     //- Methods -/
    //-----------/
    public String getNewFormVisible(){
        // Returns whatever the Attribute holds; this getter and the other attribute accessors do
        // no conversion, so numeric-looking values such as DisplaySeq, FieldWidth and FieldHeight
        // stay strings.
        return NewFormVisible.getValue();
    }

    public void setNewFormVisible(String value_){
        NewFormVisible.setValue(value_);
    }

    public String getFormVisible(){
        return FormVisible.getValue();
    }

    public void setFormVisible(String value_){
        FormVisible.setValue(value_);
    }

    public String getActBOAttrName(){
        return ActBOAttrName.getValue();
    }

    public void setActBOAttrName(String value_){
        ActBOAttrName.setValue(value_);
    }

    public String getGridVisible(){
        return GridVisible.getValue();
    }

    public void setGridVisible(String value_){
        GridVisible.setValue(value_);
    }

    public String getDisplaySeq(){
        // Returned as text; any ordering by DisplaySeq has to parse it, since nothing in this
        // class compares or sorts by it.
        return DisplaySeq.getValue();
    }

    public void setDisplaySeq(String value_){
        DisplaySeq.setValue(value_);
    }

    public String getIsEnabled(){
        return IsEnabled.getValue();
    }

    public void setIsEnabled(String value_){
        IsEnabled.setValue(value_);
    }

    public String getLinkOpName(){
        return LinkOpName.getValue();
    }

    public void setLinkOpName(String value_){
        LinkOpName.setValue(value_);
    }

    public String getFieldWidth(){
        return FieldWidth.getValue();
    }

    public void setFieldWidth(String value_){
        FieldWidth.setValue(value_);
    }

    public String getFieldHeight(){
        return FieldHeight.getValue();
    }

    public void setFieldHeight(String value_){
        FieldHeight.setValue(value_);
    }

    public String getNameText() {
        // Returns null when no Name child is attached rather than creating one.
        return (_objName == null)?null:_objName.getText();
    }

    public void setNameText(String text) {
        // Passing null detaches the Name child entirely rather than storing empty text, so marshal
        // then omits the element and validate reports it missing.
        if (text == null) {
            _objName = null;
            return;
        }
        // An existing Name object is reused and only its text replaced, so getName keeps returning
        // the same instance.
        if (_objName == null) {
            _objName = new Name();
        }
        // The text is upper-cased before storing, e.g. setNameText("userName") stores "USERNAME";
        // only this setter and setIDText do this, and setName stores an object's text unchanged.
        // toUpperCase() with no argument follows the default locale.
        _objName.setText(text.toUpperCase());
        // The parent is set on every call, including when the existing object was reused.
        _objName._setParent(this);
    }

    public Name getName() {
        return this._objName;
    }

    public void setName(Name obj) {
        // Stores the reference as given, without copying or normalizing its text; null clears the
        // child, and the parent link is set only for a non-null object. The other single-child
        // setters follow this same pattern.
        this._objName = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getBONameText() {
        return (_objBOName == null)?null:_objBOName.getText();
    }

    public void setBONameText(String text) {
        if (text == null) {
            _objBOName = null;
            return;
        }
        if (_objBOName == null) {
            _objBOName = new BOName();
        }
        // Stored as given, unlike setNameText, which upper-cases.
        _objBOName.setText(text);
        _objBOName._setParent(this);
    }

    public BOName getBOName() {
        return this._objBOName;
    }

    public void setBOName(BOName obj) {
        this._objBOName = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getBOAttrNameText() {
        return (_objBOAttrName == null)?null:_objBOAttrName.getText();
    }

    public void setBOAttrNameText(String text) {
        if (text == null) {
            _objBOAttrName = null;
            return;
        }
        if (_objBOAttrName == null) {
            _objBOAttrName = new BOAttrName();
        }
        _objBOAttrName.setText(text);
        _objBOAttrName._setParent(this);
    }

    public BOAttrName getBOAttrName() {
        return this._objBOAttrName;
    }

    public void setBOAttrName(BOAttrName obj) {
        this._objBOAttrName = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getBODisplayAttrNameText() {
        return (_objBODisplayAttrName == null)?null:_objBODisplayAttrName.getText();
    }

    public void setBODisplayAttrNameText(String text) {
        if (text == null) {
            _objBODisplayAttrName = null;
            return;
        }
        if (_objBODisplayAttrName == null) {
            _objBODisplayAttrName = new BODisplayAttrName();
        }
        _objBODisplayAttrName.setText(text);
        _objBODisplayAttrName._setParent(this);
    }

    public BODisplayAttrName getBODisplayAttrName() {
        return this._objBODisplayAttrName;
    }

    public void setBODisplayAttrName(BODisplayAttrName obj) {
        this._objBODisplayAttrName = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getIDText() {
        return (_objID == null)?null:_objID.getText();
    }

    public void setIDText(String text) {
        if (text == null) {
            _objID = null;
            return;
        }
        if (_objID == null) {
            _objID = new ID();
        }
        // Upper-cased the same way as the Name text, so setIDText("abc") stores "ABC" whatever the
        // input case.
        _objID.setText(text.toUpperCase());
        _objID._setParent(this);
    }

    public ID getID() {
        return this._objID;
    }

    public void setID(ID obj) {
        this._objID = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getTitleText() {
        return (_objTitle == null)?null:_objTitle.getText();
    }

    public void setTitleText(String text) {
        if (text == null) {
            _objTitle = null;
            return;
        }
        if (_objTitle == null) {
            _objTitle = new Title();
        }
        _objTitle.setText(text);
        _objTitle._setParent(this);
    }

    public Title getTitle() {
        return this._objTitle;
    }

    public void setTitle(Title obj) {
        this._objTitle = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getAuthorityText() {
        return (_objAuthority == null)?null:_objAuthority.getText();
    }

    public void setAuthorityText(String text) {
        if (text == null) {
            _objAuthority = null;
            return;
        }
        if (_objAuthority == null) {
            _objAuthority = new Authority();
        }
        _objAuthority.setText(text);
        _objAuthority._setParent(this);
    }

    public Authority getAuthority() {
        return this._objAuthority;
    }

    public void setAuthority(Authority obj) {
        this._objAuthority = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getEditTypeText() {
        return (_objEditType == null)?null:_objEditType.getText();
    }

    public void setEditTypeText(String text) {
        if (text == null) {
            _objEditType = null;
            return;
        }
        if (_objEditType == null) {
            _objEditType = new EditType();
        }
        _objEditType.setText(text);
        _objEditType._setParent(this);
    }

    public EditType getEditType() {
        return this._objEditType;
    }

    public void setEditType(EditType obj) {
        this._objEditType = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getDataTypeText() {
        return (_objDataType == null)?null:_objDataType.getText();
    }

    public void setDataTypeText(String text) {
        if (text == null) {
            _objDataType = null;
            return;
        }
        if (_objDataType == null) {
            _objDataType = new DataType();
        }
        _objDataType.setText(text);
        _objDataType._setParent(this);
    }

    public DataType getDataType() {
        return this._objDataType;
    }

    public void setDataType(DataType obj) {
        this._objDataType = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getIsNullText() {
        return (_objIsNull == null)?null:_objIsNull.getText();
    }

    public void setIsNullText(String text) {
        if (text == null) {
            _objIsNull = null;
            return;
        }
        if (_objIsNull == null) {
            _objIsNull = new IsNull();
        }
        _objIsNull.setText(text);
        _objIsNull._setParent(this);
    }

    public IsNull getIsNull() {
        return this._objIsNull;
    }

    public void setIsNull(IsNull obj) {
        this._objIsNull = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getIsPkText() {
        return (_objIsPk == null)?null:_objIsPk.getText();
    }

    public void setIsPkText(String text) {
        if (text == null) {
            _objIsPk = null;
            return;
        }
        if (_objIsPk == null) {
            _objIsPk = new IsPk();
        }
        _objIsPk.setText(text);
        _objIsPk._setParent(this);
    }

    public IsPk getIsPk() {
        return this._objIsPk;
    }

    public void setIsPk(IsPk obj) {
        this._objIsPk = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getIDDataTypeText() {
        return (_objIDDataType == null)?null:_objIDDataType.getText();
    }

    public void setIDDataTypeText(String text) {
        if (text == null) {
            _objIDDataType = null;
            return;
        }
        if (_objIDDataType == null) {
            _objIDDataType = new IDDataType();
        }
        _objIDDataType.setText(text);
        _objIDDataType._setParent(this);
    }

    public IDDataType getIDDataType() {
        return this._objIDDataType;
    }

    public void setIDDataType(IDDataType obj) {
        this._objIDDataType = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    /**
     * ListDataSource and ChildListDataSource have only object accessors, with no text shortcuts,
     * so callers build and attach that child themselves.
     */
    public ListDataSource getListDataSource() {
        return this._objListDataSource;
    }

    public void setListDataSource(ListDataSource obj) {
        this._objListDataSource = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public ChildListDataSource getChildListDataSource() {
        return this._objChildListDataSource;
    }

    public void setChildListDataSource(ChildListDataSource obj) {
        this._objChildListDataSource = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public String getDefaultValueText() {
        return (_objDefaultValue == null)?null:_objDefaultValue.getText();
    }

    public void setDefaultValueText(String text) {
        if (text == null) {
            _objDefaultValue = null;
            return;
        }
        if (_objDefaultValue == null) {
            _objDefaultValue = new DefaultValue();
        }
        _objDefaultValue.setText(text);
        _objDefaultValue._setParent(this);
    }

    public DefaultValue getDefaultValue() {
        return this._objDefaultValue;
    }

    public void setDefaultValue(DefaultValue obj) {
        this._objDefaultValue = obj;
        if (obj == null) return;

        obj._setParent(this);
    }

    public ActBO[] getActBO() {
         // Returns a fresh array each call, so changing the array leaves this Field's list alone,
         // though the ActBO elements are shared; toArray into ActBO[] requires every stored
         // element to be an ActBO or null.
         return (ActBO[])_objActBO.toArray(new ActBO[0]);
    }

    public void setActBO(ActBO[] objArray) {
        // A null or empty array clears the existing list in place, so a view obtained earlier from
        // getActBOList then shows it empty.
        if (objArray == null || objArray.length == 0) {
            _objActBO.clear();
            return;
        }

        // Otherwise a new list copied from the array replaces the old one; null elements are
        // copied in as well and are only skipped when setting parents, so setActBO(new ActBO[]{a,
        // null}) leaves getActBOCount at 2.
        _objActBO = new ArrayList(Arrays.asList(objArray));
        for (int i = 0; i < objArray.length; i++) {
            if (objArray[i] == null) continue;
            objArray[i]._setParent(this);
        }
    }

    public ActBO getActBO(int index) {
        // ArrayList throws IndexOutOfBoundsException for an index outside 0 to getActBOCount()-1.
        return (ActBO)_objActBO.get(index);
    }

    public void setActBO(int index, ActBO obj) {
        // Null at an index removes that entry instead of storing null, so later entries shift
        // down: with [a, b, c], setActBO(0, null) leaves [b, c] and b is then at index 0.
        if (obj == null) {
            removeActBO(index);
            return;
        }
        _objActBO.set(index,obj);
        obj._setParent(this);
    }

    public int getActBOCount() {
        // Counts null entries as well.
        return _objActBO.size();
    }

    public boolean isNoActBO() {
        // True for an empty list, which validate treats as an error.
        return _objActBO.size() == 0;
    }

    public List getActBOList(){
        // Read-only view of the current list; changes must go through the add, set and remove
        // methods so that parents get set.
        return Collections.unmodifiableList(_objActBO);
    }

    public boolean addActBO(ActBO obj) {
        // Null is rejected with false rather than stored, unlike the array and collection forms.
        if (obj == null) return false;
        obj._setParent(this);
        return _objActBO.add(obj);
    }

    public boolean addActBO(Collection coActBO) {
        if (coActBO == null) return false;
        // Sets this Field as parent of each XmlObject element and skips nulls for that step, then
        // adds every element, nulls and non-XmlObject values included; ArrayList.addAll returns
        // false for an empty collection because the list did not change.
        Iterator it = coActBO.iterator();
        Object obj;
        while (it.hasNext()) {
            obj = it.next();
            if(obj == null) continue;
            if(obj instanceof XmlObject){
               ((XmlObject)obj)._setParent(this);
            }
        }
        return _objActBO.addAll(coActBO);
    }

    public ActBO removeActBO(int index) {
        // Removes by position and returns the removed entry, shifting later entries down by one.
        return (ActBO)_objActBO.remove(index);
    }

    public boolean removeActBO(ActBO obj) {
        // Removes only the first entry equal to obj by equals; the removed object's parent link is
        // left as it was.
        return _objActBO.remove(obj);
    }

    public void clearActBOList(){
        _objActBO.clear();
    }

    public Element marshal() {
        // Builds the element in a fixed order: the nine attributes, then each present single child
        // preceded by its comments, then the ActBO entries, then this Field's bottom comments. The
        // order of these statements is the order of the output, so reordering them changes the
        // written XML.
        Element elem = new Element(get_TagName());

        // Attributes are added every time, with no check for an unset value.
        elem.addAttribute(NewFormVisible.marshal());

        elem.addAttribute(FormVisible.marshal());

        elem.addAttribute(ActBOAttrName.marshal());

        elem.addAttribute(GridVisible.marshal());

        elem.addAttribute(DisplaySeq.marshal());

        elem.addAttribute(IsEnabled.marshal());

        elem.addAttribute(LinkOpName.marshal());

        elem.addAttribute(FieldWidth.marshal());

        elem.addAttribute(FieldHeight.marshal());

        if(_objName != null){
            // Each child's stored comments are written just before it, mirroring how unmarshal
            // attaches the comments that precede an element to that element.
            elem.addComment(_objName._marshalCommentList());
            elem.addContent(_objName.marshal());
        }

        if(_objBOName != null){
            elem.addComment(_objBOName._marshalCommentList());
            elem.addContent(_objBOName.marshal());
        }

        if(_objBOAttrName != null){
            elem.addComment(_objBOAttrName._marshalCommentList());
            elem.addContent(_objBOAttrName.marshal());
        }

        if(_objBODisplayAttrName != null){
            elem.addComment(_objBODisplayAttrName._marshalCommentList());
            elem.addContent(_objBODisplayAttrName.marshal());
        }

        if(_objID != null){
            elem.addComment(_objID._marshalCommentList());
            elem.addContent(_objID.marshal());
        }

        if(_objTitle != null){
            elem.addComment(_objTitle._marshalCommentList());
            elem.addContent(_objTitle.marshal());
        }

        if(_objAuthority != null){
            elem.addComment(_objAuthority._marshalCommentList());
            elem.addContent(_objAuthority.marshal());
        }

        if(_objEditType != null){
            elem.addComment(_objEditType._marshalCommentList());
            elem.addContent(_objEditType.marshal());
        }

        if(_objDataType != null){
            elem.addComment(_objDataType._marshalCommentList());
            elem.addContent(_objDataType.marshal());
        }

        if(_objIsNull != null){
            elem.addComment(_objIsNull._marshalCommentList());
            elem.addContent(_objIsNull.marshal());
        }

        if(_objIsPk != null){
            elem.addComment(_objIsPk._marshalCommentList());
            elem.addContent(_objIsPk.marshal());
        }

        if(_objIDDataType != null){
            elem.addComment(_objIDDataType._marshalCommentList());
            elem.addContent(_objIDDataType.marshal());
        }

        if(_objListDataSource != null){
            elem.addComment(_objListDataSource._marshalCommentList());
            elem.addContent(_objListDataSource.marshal());
        }

        if(_objChildListDataSource != null){
            elem.addComment(_objChildListDataSource._marshalCommentList());
            elem.addContent(_objChildListDataSource.marshal());
        }

        if(_objDefaultValue != null){
            elem.addComment(_objDefaultValue._marshalCommentList());
            elem.addContent(_objDefaultValue.marshal());
        }

        // Null entries, which setActBO(ActBO[]) and addActBO(Collection) can store, are skipped
        // here.
        Iterator it1 = _objActBO.iterator();
        ActBO obj;
        while (it1.hasNext()) {
            obj = (ActBO)it1.next();
            if (obj != null){
                elem.addComment(obj._marshalCommentList());
                elem.addContent(obj.marshal());
            }
        }
        // Comments that followed the last child when read are written at the very end.
        elem.addComment(_marshalBottomCommentList());
        return elem;
    }

    public static Field unmarshal(Element elem) {
        // Null input gives null, not an empty Field.
        if(elem == null) return null;
        Field __objField = new Field();

        if(__objField != null){
            // Attributes are copied by name from the element straight into the public Attribute
            // fields.
            __objField.NewFormVisible.setValue(elem.getAttribute("NewFormVisible"));

            __objField.FormVisible.setValue(elem.getAttribute("FormVisible"));

            __objField.ActBOAttrName.setValue(elem.getAttribute("ActBOAttrName"));

            __objField.GridVisible.setValue(elem.getAttribute("GridVisible"));

            __objField.DisplaySeq.setValue(elem.getAttribute("DisplaySeq"));

            __objField.IsEnabled.setValue(elem.getAttribute("IsEnabled"));

            __objField.LinkOpName.setValue(elem.getAttribute("LinkOpName"));

            __objField.FieldWidth.setValue(elem.getAttribute("FieldWidth"));

            __objField.FieldHeight.setValue(elem.getAttribute("FieldHeight"));
        }

        // Comments seen since the last element; created lazily with room for two, handed to the
        // next element and reset after it.
        ArrayList	__comments = null;
        // Walks the child objects in document order, which is what lets each comment be paired
        // with the element that follows it.
        java.util.List children = elem.getChildObjects();
        Object	__obj;
        for (Iterator it = children.iterator(); it.hasNext(); ) {
            __obj = it.next();
            // A comment is queued and the loop moves on without resetting the queue.
            if(__obj instanceof com.borland.xml.toolkit.Comment){
                if(__comments == null) __comments = new ArrayList(2);
                __comments.add(__obj);
                continue;
            }
            // Any other non-element child, such as text, is ignored and does not clear the queued
            // comments.
            if(!(__obj instanceof Element)) {
                continue;
            }

            Element __e = (Element)__obj;
            // Tag names are compared exactly and case-sensitively against each child class's
            // _tagName; every if is tested even after a match, so the chain does not depend on its
            // order.
            String __name = __e.getName();
            if(__name.equals(Name._tagName)){
                // Each child class parses its own element through its static unmarshal before it
                // is attached here.
                Name __objName = Name.unmarshal(__e);
                // A repeated single-valued tag replaces the earlier one through the setter, so the
                // last Name in the input wins; the comments queued before it are attached to it.
                __objField.setName(__objName);
                __objName._unmarshalCommentList(__comments);
            }

            if(__name.equals(BOName._tagName)){
                BOName __objBOName = BOName.unmarshal(__e);
                __objField.setBOName(__objBOName);
                __objBOName._unmarshalCommentList(__comments);
            }

            if(__name.equals(BOAttrName._tagName)){
                BOAttrName __objBOAttrName = BOAttrName.unmarshal(__e);
                __objField.setBOAttrName(__objBOAttrName);
                __objBOAttrName._unmarshalCommentList(__comments);
            }

            if(__name.equals(BODisplayAttrName._tagName)){
                BODisplayAttrName __objBODisplayAttrName = BODisplayAttrName.unmarshal(__e);
                __objField.setBODisplayAttrName(__objBODisplayAttrName);
                __objBODisplayAttrName._unmarshalCommentList(__comments);
            }

            if(__name.equals(ID._tagName)){
                ID __objID = ID.unmarshal(__e);
                __objField.setID(__objID);
                __objID._unmarshalCommentList(__comments);
            }

            if(__name.equals(Title._tagName)){
                Title __objTitle = Title.unmarshal(__e);
                __objField.setTitle(__objTitle);
                __objTitle._unmarshalCommentList(__comments);
            }

            if(__name.equals(Authority._tagName)){
                Authority __objAuthority = Authority.unmarshal(__e);
                __objField.setAuthority(__objAuthority);
                __objAuthority._unmarshalCommentList(__comments);
            }

            if(__name.equals(EditType._tagName)){
                EditType __objEditType = EditType.unmarshal(__e);
                __objField.setEditType(__objEditType);
                __objEditType._unmarshalCommentList(__comments);
            }

            if(__name.equals(DataType._tagName)){
                DataType __objDataType = DataType.unmarshal(__e);
                __objField.setDataType(__objDataType);
                __objDataType._unmarshalCommentList(__comments);
            }

            if(__name.equals(IsNull._tagName)){
                IsNull __objIsNull = IsNull.unmarshal(__e);
                __objField.setIsNull(__objIsNull);
                __objIsNull._unmarshalCommentList(__comments);
            }

            if(__name.equals(IsPk._tagName)){
                IsPk __objIsPk = IsPk.unmarshal(__e);
                __objField.setIsPk(__objIsPk);
                __objIsPk._unmarshalCommentList(__comments);
            }

            if(__name.equals(IDDataType._tagName)){
                IDDataType __objIDDataType = IDDataType.unmarshal(__e);
                __objField.setIDDataType(__objIDDataType);
                __objIDDataType._unmarshalCommentList(__comments);
            }

            if(__name.equals(ListDataSource._tagName)){
                ListDataSource __objListDataSource = ListDataSource.unmarshal(__e);
                __objField.setListDataSource(__objListDataSource);
                __objListDataSource._unmarshalCommentList(__comments);
            }

            if(__name.equals(ChildListDataSource._tagName)){
                ChildListDataSource __objChildListDataSource = ChildListDataSource.unmarshal(__e);
                __objField.setChildListDataSource(__objChildListDataSource);
                __objChildListDataSource._unmarshalCommentList(__comments);
            }

            if(__name.equals(DefaultValue._tagName)){
                DefaultValue __objDefaultValue = DefaultValue.unmarshal(__e);
                __objField.setDefaultValue(__objDefaultValue);
                __objDefaultValue._unmarshalCommentList(__comments);
            }

            if(__name.equals(ActBO._tagName)){
                ActBO __objActBO = ActBO.unmarshal(__e);
                // Unlike the single children, each ActBO element is appended, so all of them are
                // kept in input order.
                __objField.addActBO(__objActBO);
                __objActBO._unmarshalCommentList(__comments);
            }

            // Reset after every element, matched or not, so comments before an unrecognized
            // element are dropped: children [c1, <Name>, c2, <Other>, c3] give Name the comment
            // c1, lose c2, and leave c3 as bottom comments.
            __comments = null;
        }
        // Only the comments after the last element remain queued here; null is passed when there
        // are none.
        __objField._unmarshalBottomCommentList(__comments);

        return __objField;
    }

    public com.borland.xml.toolkit.ErrorList validate(boolean firstError) {
        // Every one of the fifteen single children is required: a missing one adds an
        // ElementError, and a present one contributes its own validate result.
        com.borland.xml.toolkit.ErrorList errors = new com.borland.xml.toolkit.ErrorList();
        if(_objName != null){
            errors.add(_objName.validate(firstError));
        }else{
            // The ElementError receives this Field and the missing child's class, which is how the
            // report names what is absent.
            errors.add(new com.borland.xml.toolkit.ElementError(this, Name.class));
        }
        // With firstError set, checking stops as soon as the list holds anything, so later
        // children are not examined.
        if( firstError && errors.size() > 0) return errors;

        if(_objBOName != null){
            errors.add(_objBOName.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, BOName.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objBOAttrName != null){
            errors.add(_objBOAttrName.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, BOAttrName.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objBODisplayAttrName != null){
            errors.add(_objBODisplayAttrName.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, BODisplayAttrName.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objID != null){
            errors.add(_objID.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, ID.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objTitle != null){
            errors.add(_objTitle.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, Title.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objAuthority != null){
            errors.add(_objAuthority.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, Authority.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objEditType != null){
            errors.add(_objEditType.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, EditType.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objDataType != null){
            errors.add(_objDataType.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, DataType.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objIsNull != null){
            errors.add(_objIsNull.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, IsNull.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objIsPk != null){
            errors.add(_objIsPk.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, IsPk.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objIDDataType != null){
            errors.add(_objIDDataType.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, IDDataType.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objListDataSource != null){
            errors.add(_objListDataSource.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, ListDataSource.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objChildListDataSource != null){
            errors.add(_objChildListDataSource.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, ChildListDataSource.class));
        }
        if( firstError && errors.size() > 0) return errors;

        if(_objDefaultValue != null){
            errors.add(_objDefaultValue.validate(firstError));
        }else{
            errors.add(new com.borland.xml.toolkit.ElementError(this, DefaultValue.class));
        }
        if( firstError && errors.size() > 0) return errors;

        // At least one ActBO is required, so an empty list is an error; null entries in a
        // non-empty list are skipped, so a list holding only nulls passes this check.
        if(_objActBO.size() == 0){
            errors.add(new com.borland.xml.toolkit.ElementError(this, ActBO.class));
            if( firstError ) return errors;
        }else{
            Iterator it1 = _objActBO.iterator();
            ActBO obj;
            while (it1.hasNext()) {
                 obj = (ActBO)it1.next();
                 if (obj != null){
                     // Each ActBO's own result is added; with firstError the loop returns after
                     // the first entry that leaves the list non-empty.
                     errors.add(obj.validate(firstError));
                     if( firstError && errors.size() > 0) return errors;
                 }
            }
        }

        // Returns null rather than an empty list when nothing was found, so callers test for null
        // to detect success.
        return errors.size() == 0 ? null:errors;
    }

    public java.util.List _getChildren(){
        // Lists the present children in marshal's order, but the ActBO entries go in as the single
        // ArrayList object rather than as separate children, and only when the list is non-empty.
        java.util.List children = new ArrayList();
        if(_objName != null) children.add(_objName);
        if(_objBOName != null) children.add(_objBOName);
        if(_objBOAttrName != null) children.add(_objBOAttrName);
        if(_objBODisplayAttrName != null) children.add(_objBODisplayAttrName);
        if(_objID != null) children.add(_objID);
        if(_objTitle != null) children.add(_objTitle);
        if(_objAuthority != null) children.add(_objAuthority);
        if(_objEditType != null) children.add(_objEditType);
        if(_objDataType != null) children.add(_objDataType);
        if(_objIsNull != null) children.add(_objIsNull);
        if(_objIsPk != null) children.add(_objIsPk);
        if(_objIDDataType != null) children.add(_objIDDataType);
        if(_objListDataSource != null) children.add(_objListDataSource);
        if(_objChildListDataSource != null) children.add(_objChildListDataSource);
        if(_objDefaultValue != null) children.add(_objDefaultValue);
        if(_objActBO != null && _objActBO.size() > 0 )children.add(_objActBO);
        return children;
    }

    public String get_TagName(){
        // Returns the static _tagName, so every instance reports the same name.
        return _tagName;
    }

}
