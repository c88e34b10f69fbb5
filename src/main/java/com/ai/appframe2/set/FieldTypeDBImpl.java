/*
 * Holds the definition of one field in a field set: its names, title, data and edit types, flags
 * for nulls, keys and visibility, default values, two list data sources and an ordered list of
 * ActBODB entries. Plain setters fill the state, and most string setters turn null into an empty
 * string. The title and the default value are translated on first read through
 * AppframeLocaleFactory, using the resource name given to the constructor, and the result is
 * cached. List-source getters delegate to the stored ListDataSourceDBImpl and return empty or zero
 * values when it is null. clones builds a new instance through the same getters and setters.
 */
package com.ai.appframe2.set;

import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.List;

public class FieldTypeDBImpl implements FieldTypeDB
{

	/**
	 * Resource name passed to AppframeLocaleFactory; when it is null or empty, getTitle and
	 * getDefaultValue return the raw stored values unchanged.
	 */
	private String i18nRes = null;

	private String id = "";

	private String idNumber = "";

	private String name = "";

	private String title = "";

	/**
	 * Cache of the translated title, filled by the first getTitle call; null means not yet
	 * resolved. setTitle does not reset it, so getTitle keeps returning the value it resolved
	 * first.
	 */
	private String i18nTitle = null;

	private EditType defaultEditType = null;

	private DataTypeDB idDataType = null;

	private DataTypeDB dataType = null;

	private String authority = "";

	private boolean isNull = false;

	private boolean isPk = false;

	private String defaultId = "";

	private String defaultValue = "";

	/**
	 * Cache of the translated default value, filled by the first getDefaultValue call;
	 * setDefaultValue does not reset it, so the first resolved value keeps being returned.
	 */
	private String i18nDefaultValue = null;

	private String boName = "";

	private String boAttrName = "";

	private String boDisplayAttrName = "";

	private boolean isEnabled = true;

	private String actBOName = "";

	private String actBOAttrName = "";

	private String linkOpName = "";

	private boolean isVisibled = false;

	/**
	 * Column order on the client; stays 100 until setDisplaySeq is called.
	 */
	private int displaySeq = 100;

	private boolean isGridVisible = true;

	private boolean isFormVisible = true;

	private boolean isNewFormVisible = true;

	/**
	 * Kept as the concrete class because setListDataSource casts any non-null ListDataSourceDB to
	 * it, so another implementation throws ClassCastException there.
	 */
	private ListDataSourceDBImpl listSourceImpl = null;

	/**
	 * Same concrete-class rule as listSourceImpl, enforced by the cast in setChildListSource.
	 */
	private ListDataSourceDBImpl childSourceImpl = null;

	/**
	 * Created by the first addActBO, and stays null until then; the ActBO getters treat null as an
	 * empty list. addActBO keeps entry names unique, ignoring case.
	 */
	private List m_ActBOList = null;

	private String width = "";

	/**
	 * 构造函数
	 * 
	 */
	public FieldTypeDBImpl(String i18nRes)
	{
		// Only the resource name is set here; every other field keeps its declared default until a
		// setter runs.
		this.i18nRes = i18nRes;
	}

	/**
	 * 设置字段ID
	 * 
	 * @param aID
	 *            字段ID
	 */
	public void setId(String aID)
	{
		id = aID;
	}

	/**
	 * 设置字段名称
	 * 
	 * @param aName
	 *            字段名称
	 */
	public void setName(String aName)
	{
		name = (aName == null) ? "" : aName;
	}

	/**
	 * 设置字段标题
	 * 
	 * @param aTitle
	 *            字段标题
	 */
	public void setTitle(String aTitle)
	{
		title = (aTitle == null) ? "" : aTitle;
	}

	/**
	 * 设置字段的缺省编辑类型
	 * 
	 * @param aEditType
	 *            字段的缺省编辑类型
	 */
	public void setDefaultEditType(EditType aEditType)
	{
		defaultEditType = aEditType;
	}

	/***************************************************************************
	 * 设置字段的缺省编辑类型
	 * 
	 * @param aEditTypeName
	 *            字段的缺省编辑类型的类型
	 * @return 设置结果
	 */
	public boolean setDefaultEditType(String aEditTypeName)
	{
		// The name goes straight into a new EditTypeDBImpl, so the result is true whatever the
		// name is.
		defaultEditType = new EditTypeDBImpl(aEditTypeName);
		return true;
	}

	/***************************************************************************
	 * 设置ID字段的类型
	 * 
	 * @param aTypeName
	 *            字段类型
	 * @param aMaxLen
	 *            字段的最大长度
	 * @param aDec
	 *            字段的精度
	 */
	public void setIDDataType(String aTypeName, String aMaxLen, String aDec)
	{
		// The length and precision stay strings and are passed unparsed to DataTypeDBImpl.
		idDataType = new DataTypeDBImpl(aTypeName, aMaxLen, aDec);
	}

	/***************************************************************************
	 * 设置ID字段的类型
	 * 
	 * @param aDataType
	 *            ID字段的类型
	 */
	public void setIDDataType(DataTypeDB aDataType)
	{
		idDataType = aDataType;
	}

	/**
	 * 设置字段的数据类型
	 * 
	 * @param aTypeName
	 *            字段的数据类型的类型
	 * @param aMaxLen
	 *            字段的最大长度
	 * @param aDec
	 *            字段的精度
	 */
	public void setDataType(String aTypeName, String aMaxLen, String aDec)
	{
		dataType = new DataTypeDBImpl(aTypeName, aMaxLen, aDec);
	}

	/**
	 * 设置字段的数据类型
	 * 
	 * @param aDataType
	 *            字段的数据类型
	 */
	public void setDataType(DataTypeDB aDataType)
	{
		dataType = aDataType;
	}

	/***************************************************************************
	 * 设置字段的显示权限
	 * 
	 * @param aSt
	 *            字段的显示权限
	 */
	public void setAuthority(String aSt)
	{
		authority = (aSt == null) ? "" : aSt;
	}

	/***************************************************************************
	 * 设置字段是否可为空
	 * 
	 * @param aFlag
	 *            字段的是否可为空
	 */
	public void setIsNull(boolean aFlag)
	{
		isNull = aFlag;
	}

	/***************************************************************************
	 * 设置字段是否为主键
	 * 
	 * @param aFlag
	 *            字段的是否为主键
	 */
	public void setIsPk(boolean aFlag)
	{
		isPk = aFlag;
	}

	/**
	 * 设置字段缺省ID
	 * 
	 * @param aId
	 *            字段缺省ID
	 */
	public void setDefaultId(String aId)
	{
		defaultId = (aId == null) ? "" : aId;
	}

	/**
	 * 设置字段缺省值
	 * 
	 * @param aValue
	 *            字段缺省值
	 */
	public void setDefaultValue(String aValue)
	{
		defaultValue = (aValue == null) ? "" : aValue;
	}

	/***************************************************************************
	 * 取字段的ID
	 * 
	 * @return 字段的ID
	 */
	public String getId()
	{
		return id;
	}

	/***************************************************************************
	 * 取字段的ID编号
	 * 
	 * @return 字段的ID编号
	 */
	public String getIdNumber()
	{
		return idNumber;
	}

	/***************************************************************************
	 * 设置字段的ID编号
	 * 
	 * @return void
	 */
	public void setIdNumber(String value)
	{
		idNumber = value;
	}

	/***************************************************************************
	 * 取字段名称
	 * 
	 * @return 字段名称
	 */
	public String getName()
	{
		// The name is stored as given but returned in upper case, so a field set as "userId" reads
		// back as "USERID", here and through toString.
		return name.toUpperCase();
	}

	/**
	 * 取字段title
	 * 
	 * @return 字段Title
	 */
	public String getTitle()
	{
		// After the first call the cached result is returned, so the locale lookup runs at most
		// once per instance.
		if (i18nTitle != null)
			return i18nTitle;
		// Without a resource name, the raw title is used as the result.
		if (i18nRes == null || "".equals(i18nRes))
			i18nTitle = title;
		else
		{
			try
			{
				// The raw title is the resource key. Any Throwable from the lookup is only
				// printed, and the raw title is used instead.
				i18nTitle = AppframeLocaleFactory.getResource(i18nRes, title);
			} catch (Throwable t)
			{
				System.out.println("set.Field.Title i18n fault: "
						+ t.getMessage());
				i18nTitle = title;
			}
		}
		return i18nTitle;
	}

	/**
	 * 取字段原始title
	 * 
	 * @return 字段Title
	 */
	public String getOrignialTitle()
	{
		return title;
	}

	/***************************************************************************
	 * 取字段的缺省编辑类型
	 * 
	 * @return 字段的缺省编辑类型
	 */
	public EditType getDefaultEditType()
	{
		return defaultEditType;
	}

	/***************************************************************************
	 * 取字段ID的类型
	 * 
	 * @return 字段ID的类型
	 */
	public DataTypeDB getIDDataType()
	{
		return idDataType;
	}

	/***************************************************************************
	 * 取字段的数据类型
	 * 
	 * @return 字段的数据类型
	 */
	public DataTypeDB getDataType()
	{
		return dataType;
	}

	/***************************************************************************
	 * 取字段的显示权限
	 * 
	 * @return 字段的显示权限
	 */
	public String getAuthority()
	{
		return authority;
	}

	/***************************************************************************
	 * 判断字段是否可为空
	 * 
	 * @return 字段是否可为空
	 */
	public boolean getIsNull()
	{
		return isNull;
	}

	/***************************************************************************
	 * 判断字段是否为主键
	 * 
	 * @return 字段是否为主键
	 */
	public boolean getIsPk()
	{
		return isPk;
	}

	/***************************************************************************
	 * 取字段缺省ID
	 * 
	 * @return 字段缺省ID
	 */
	public String getDefaultId()
	{
		return defaultId;
	}

	/***************************************************************************
	 * 取字段缺省值
	 * 
	 * @return 字段缺省值
	 */
	public String getDefaultValue()
	{
		// Same once-only lazy translation as getTitle, applied to the default value.
		if (i18nDefaultValue != null)
			return i18nDefaultValue;
		if (i18nRes == null || "".equals(i18nRes))
			i18nDefaultValue = defaultValue;
		else
		{
			try
			{
				// defaultValue is the resource key. On any Throwable the raw value is used, so the
				// method itself never fails because of the lookup.
				i18nDefaultValue = AppframeLocaleFactory.getResource(i18nRes,
						defaultValue);
			} catch (Throwable t)
			{
				System.out
						.println("set.Field.defaultValue i18n fault: "
								+ t.getMessage());
				i18nDefaultValue = defaultValue;
			}
		}
		return i18nDefaultValue;
	}

	/***************************************************************************
	 * 取得字段值域数据源的名称
	 * 
	 * @return 字段值域数据源的名称
	 */
	public String getListDataSourceName()
	{
		// With no list source, the name is an empty string rather than null.
		if (listSourceImpl != null)
			return listSourceImpl.getName();
		else
			return "";
	}

	/**
	 * 取得字段值域数据源的显示名称
	 * 
	 * @return 字段值域数据源的显示名称
	 */
	public String getListSourceDisAttrName()
	{
		if (listSourceImpl != null)
			return listSourceImpl.getDisAttrName();
		else
			return "";
	}

	public String toString()
	{
		// Delegates to getName, so the text is in upper case.
		return this.getName();
	}

	/**
	 * 取字段值域数据源是否为动态
	 * 
	 * @return 字段值域数据源是否为动态
	 */
	public boolean getIsListDataSourceDynamic()
	{
		if (listSourceImpl != null)
			return listSourceImpl.getIsDynamic();
		else
			return false;
	}

	/**
	 * 取字段值域数据源是否为参照动态数据
	 * 
	 * @return 字段值域数据源是否为参照动态数据
	 */
	public boolean getIsListSourceReferDis()
	{
		if (listSourceImpl != null)
			return listSourceImpl.isReferToDis();
		else
			return false;
	}

	/***************************************************************************
	 * 取在该字段的值域数据源中的参数个数
	 * 
	 * @return 在该字段的值域数据源中的参数个数
	 */
	public int getListDataParaCount()
	{
		// Returns 0 when there is no list source, so a caller looping from 0 to this count never
		// reaches getListDataParaName and the related getters.
		if (listSourceImpl != null)
			return listSourceImpl.getParaCount();
		else
			return 0;
	}

	/***************************************************************************
	 * 取在该字段的值域数据源中的参数名称
	 * 
	 * @param i
	 *            参数ID
	 * @return 在该字段的值域数据源中的参数名称
	 */
	public String getListDataParaName(int i)
	{
		// The index goes straight to the list source, without a range check here.
		if (listSourceImpl != null)
			return listSourceImpl.getParaName(i);
		else
			return "";
	}

	/***************************************************************************
	 * 取在该字段的值域数据源中的参数类型
	 * 
	 * @param i
	 *            参数ID
	 * @return 在该字段的值域数据源中的参数类型
	 */
	public String getListDataParaType(int i)
	{
		if (listSourceImpl != null)
			return listSourceImpl.getParaType(i);
		else
			return "";
	}

	/***************************************************************************
	 * 取在该字段的值域数据源中的参数值
	 * 
	 * @param i
	 *            参数ID
	 * @return 在该字段的值域数据源中的参数值
	 */
	public String getListDataParaValue(int i)
	{
		if (listSourceImpl != null)
			return listSourceImpl.getParaValue(i);
		else
			return "";
	}

	/***************************************************************************
	 * 取得在该字段的值域数据源中的参数备注
	 * 
	 * @param i
	 *            参数ID
	 * @return 在该字段的值域数据源中的参数备注
	 */
	public String getListDataParaRemark(int i)
	{
		if (listSourceImpl != null)
			return listSourceImpl.getParaRemark(i);
		else
			return "";
	}

	/***************************************************************************
	 * 取字段所对应的BO的属性
	 * 
	 * @return 字段所对应的BO的属性
	 */
	public String getBOAttrName()
	{
		return boAttrName;
	}

	/**
	 * 取字段所对应的BO的属性显示属性
	 * 
	 * @return 字段所对应的BO的属性显示属性
	 */
	public String getBODisplayAttrName()
	{
		return boDisplayAttrName;
	}

	/**
	 * 设置字段所对应的BO的属性显示属性
	 * 
	 * @param aAttrName
	 *            字段所对应的BO的属性显示属性
	 */
	public void setBODisplayAttrName(String aAttrName)
	{
		boDisplayAttrName = (aAttrName == null) ? "" : aAttrName;
	}

	/***************************************************************************
	 * 设置字段所对应的BO的属性
	 * 
	 * @param aAttrName
	 *            字段所对应的BO的属性
	 */
	public void setBOAttrName(String aAttrName)
	{
		boAttrName = (aAttrName == null) ? "" : aAttrName;
	}

	/***************************************************************************
	 * 取的得字段所对应的BO的名称
	 * 
	 * @return 字段所对应的BO的名称
	 */
	public String getBOName()
	{
		return boName;
	}

	/***************************************************************************
	 * 设置字段所对应的BO的名称
	 * 
	 * @param aBOName
	 *            字段所对应的BO的名称
	 */
	public void setBOName(String aBOName)
	{
		boName = (aBOName == null) ? "" : aBOName;
	}

	/***************************************************************************
	 * 取得字段的值域数据源
	 * 
	 * @return 字段的值域数据源
	 */
	public ListDataSourceDB getListDataSource()
	{
		return listSourceImpl;
	}

	/**
	 * 设置字段的值域数据源
	 * 
	 * @return void
	 */
	public void setListDataSource(ListDataSourceDB aListSource)
	{
		// A non-null argument must be a ListDataSourceDBImpl; otherwise the cast throws, and the
		// current source stays unchanged.
		if (aListSource != null)
			listSourceImpl = (ListDataSourceDBImpl) aListSource;
		else
			listSourceImpl = null;
	}

	/***************************************************************************
	 * 按XML格式输出FieldType的内容，目前总是返回空串
	 * 
	 * @return 空串
	 */
	public String toXmlString()
	{
		String sRe = "";

		return sRe;
	}

	/**
	 * 是否可使用此字段
	 * 
	 * @return boolean 是否可使用此字段
	 */
	public boolean getIsEnabled()
	{
		return isEnabled;
	}

	/**
	 * 是否可使用此字段
	 * 
	 * @param aFlag
	 *            是否可使用此字段
	 */
	public void setIsEnabled(boolean aFlag)
	{
		isEnabled = aFlag;
	}

	/**
	 * 取得字段的子集
	 * 
	 * @return 子集
	 */
	public ListDataSourceDB getChildListSource()
	{
		return childSourceImpl;
	}

	/**
	 * 设置字段的子集
	 * 
	 * @param childListSource
	 *            子集
	 */
	public void setChildListSource(ListDataSourceDB childListSource)
	{
		// A non-null argument must be a ListDataSourceDBImpl, or the cast throws before the field
		// is assigned.
		this.childSourceImpl = childListSource == null ? null
				: (ListDataSourceDBImpl) childListSource;
	}

	/**
	 * 取得子集名称
	 * 
	 * @return 子集名称
	 */
	public String getChildSourceName()
	{
		if (childSourceImpl != null)
			return childSourceImpl.getName();
		else
			return "";
	}

	/**
	 * 取得子集显示的属性
	 * 
	 * @return 子集显示的属性
	 */
	public String getChildSourceDisAttrName()
	{
		if (childSourceImpl != null)
			return childSourceImpl.getDisAttrName();
		else
			return "";
	}

	/**
	 * 判断是否为动态子集
	 * 
	 * @return true：动态子集，false：不是动态子集
	 */
	public boolean getIsChildSourceDynamic()
	{
		if (childSourceImpl != null)
			return childSourceImpl.getIsDynamic();
		else
			return false;
	}

	/**
	 * 取得参数的数量
	 * 
	 * @return 参数的数量
	 */
	public int getChildSourceParaCount()
	{
		if (childSourceImpl != null)
			return childSourceImpl.getParaCount();
		else
			return 0;
	}

	/**
	 * 根据参数ID取得参数名称
	 * 
	 * @param i
	 *            参数ID
	 * @return 参数名称
	 */
	public String getChildSourceParaName(int i)
	{
		if (childSourceImpl != null)
			return childSourceImpl.getParaName(i);
		else
			return "";
	}

	/**
	 * 根据参数ID取得参数类型
	 * 
	 * @param i
	 *            参数ID
	 * @return 参数类型
	 */
	public String getChildSourceParaType(int i)
	{
		if (childSourceImpl != null)
			return childSourceImpl.getParaType(i);
		else
			return "";
	}

	/**
	 * 根据参数ID取得参数的值
	 * 
	 * @param i
	 *            参数ID
	 * @return 参数的值
	 */
	public String getChildSourceParaValue(int i)
	{
		if (childSourceImpl != null)
			return childSourceImpl.getParaValue(i);
		else
			return "";
	}

	/**
	 * 取得字段关联的操作名称
	 * 
	 * @return 操作名称
	 */
	public String getLinkOpName()
	{
		return linkOpName;
	}

	/**
	 * 设置字段关联的操作名称
	 * 
	 * @param aLinkOpName
	 *            操作名称
	 */
	public void setLinkOpName(String aLinkOpName)
	{
		linkOpName = (aLinkOpName == null) ? "" : aLinkOpName;
	}

	/**
	 * 取得字段在客户端显示列的序号
	 * 
	 * @return 序号
	 */
	public int getDisplaySeq()
	{
		return displaySeq;
	}

	/**
	 * 判断字段在Grid中是否可见
	 * 
	 * @return true：可见，false：不可见
	 */
	public boolean isGridVisible()
	{
		return isGridVisible;
	}

	/**
	 * 判断字段在Form中是否可见
	 * 
	 * @return true：可见，false：不可见
	 */
	public boolean isFormVisible()
	{
		return isFormVisible;
	}

	/**
	 * 设置字段在客户端显示列的序号
	 * 
	 * @param aSeq
	 *            序号
	 */
	public void setDisplaySeq(int aSeq)
	{
		displaySeq = aSeq;
	}

	/**
	 * 设置字段在Grid中是否可见
	 * 
	 * @param aVisibleFlag
	 *            true：可见，false：不可见
	 */
	public void setGridVisible(boolean aVisibleFlag)
	{
		isGridVisible = aVisibleFlag;
	}

	/**
	 * 设置字段在Form中是否可见
	 * 
	 * @param aVisibleFlag
	 *            true：可见，false：不可见
	 */
	public void setFormVisible(boolean aVisibleFlag)
	{
		isFormVisible = aVisibleFlag;
	}

	/**
	 * 判断字段在新增Form中是否可见
	 * 
	 * @return true：可见，false：不可见
	 */
	public boolean isNewFormVisible()
	{
		return isNewFormVisible;
	}

	/**
	 * 设置字段在新增Form中是否可见
	 * 
	 * @param aVisibleFlag
	 *            true：可见，false：不可见
	 */
	public void setNewFormVisible(boolean aVisibleFlag)
	{
		isNewFormVisible = aVisibleFlag;
	}

	/**
	 * 取得动作操作的对象(BO)名称列表
	 * 
	 * @return 动作操作的对象(BO)名称列表
	 */
	public String[] getActBONames()
	{
		String[] sRe = null;
		// Gives null if the list was never created, and an empty array if every entry has since
		// been removed. Each element is the entry's toString.
		if (m_ActBOList != null)
		{
			sRe = new String[m_ActBOList.size()];
			for (int i = 0; i < m_ActBOList.size(); i++)
			{
				sRe[i] = ((ActBODB) m_ActBOList.get(i)).toString();
			}
		}
		return sRe;
	}

	/**
	 * 取动作操作对象的名称列表(名称+属性名称)
	 * 
	 * @return 动作操作对象的名称列表
	 */
	public String[] getActBOAttrNames()
	{
		String[] sRe = null;
		if (m_ActBOList != null)
		{
			sRe = new String[m_ActBOList.size()];
			for (int i = 0; i < m_ActBOList.size(); i++)
			{
				// Uses getAttrFullName of each entry in list order, so the result lines up by
				// index with getActBONames.
				sRe[i] = ((ActBODB) m_ActBOList.get(i)).getAttrFullName();
			}
		}
		return sRe;
	}

	/**
	 * 取得动作操作的对象(BO)的个数
	 * 
	 * @return 动作操作的对象(BO)的个数
	 */
	public int getActBOCount()
	{
		int iRe = 0;
		if (m_ActBOList != null)
			iRe = m_ActBOList.size();
		return iRe;
	}

	/**
	 * 根据ID取得动作操作的对象(BO)
	 * 
	 * @param i
	 *            动作操作的对象(BO)在列表中ID
	 * @return 动作操作的对象(BO)
	 */
	public ActBODB getActBO(int i)
	{
		ActBODB re = null;
		// A negative or too-large index returns null instead of throwing.
		if (m_ActBOList == null || i < 0 || i >= m_ActBOList.size())
			return re;
		else
		{
			re = (ActBODB) m_ActBOList.get(i);
		}
		return re;
	}

	/**
	 * 根据ID取得动作操作的对象(BO)名称
	 * 
	 * @param i
	 *            动作操作的对象(BO)在列表中ID
	 * @return 动作操作的对象(BO)名称
	 */
	public String getActBOName(int i)
	{
		String sRe = "";
		if (m_ActBOList != null && i >= 0 && i < m_ActBOList.size())
			sRe = m_ActBOList.get(i).toString();
		return sRe;
	}

	/**
	 * 根据ID取得动作操作的对象(BO)的属性名称
	 * 
	 * @param i
	 *            动作操作的对象(BO)在列表中ID
	 * @return 动作操作的对象(BO)的属性名称
	 */
	public String getActBOAttrName(int i)
	{
		String sRe = "";
		if (m_ActBOList != null && i >= 0 && i < m_ActBOList.size())
		{
			sRe = ((ActBODB) m_ActBOList.get(i)).getAttr();
		}
		return sRe;
	}

	/**
	 * 根据动作名称，取得动作的对象
	 * 
	 * @param aActBOName
	 *            动作的名称
	 * @return 对象
	 */
	private ActBODB getActBOObj(String aActBOName)
	{
		ActBODB re = null;
		if (m_ActBOList != null)
		{
			for (int i = 0; i < m_ActBOList.size(); i++)
			{
				ActBODB tmpAct = (ActBODB) m_ActBOList.get(i);
				// The match ignores case, so looking up "Order" finds an entry named "ORDER". The
				// first match wins, and a null list gives null.
				if (tmpAct.getName().equalsIgnoreCase(aActBOName))
				{
					re = tmpAct;
					break;
				}
			}
		}
		return re;
	}

	/**
	 * 根据参数名称，取得参数的属性名称
	 * 
	 * @param aActBOName
	 *            参数的名称
	 * @return 属性名称
	 */
	public String getActBOAttrName(String aActBOName)
	{
		String sRe = "";
		ActBODB tmpAct = getActBOObj(aActBOName);
		if (tmpAct != null)
		{
			sRe = tmpAct.getAttr();
		}
		return sRe;
	}

	/**
	 * 新增动作操作的对象(BO)
	 * 
	 * @param aActBO
	 *            动作操作的对象(BO)
	 */
	public void addActBO(ActBODB aActBO)
	{
		// Null entries are ignored, which also covers the null that clones passes for a missing
		// entry.
		if (aActBO == null)
			return;
		if (m_ActBOList == null)
		{
			m_ActBOList = new ArrayList();
			// The list was empty, so the first entry needs no duplicate check.
			m_ActBOList.add(aActBO);
		} else
		{
			// An entry whose name matches an existing one, ignoring case, is dropped without
			// notice, so the first entry added keeps its place.
			if (this.getActBOObj(aActBO.getName()) != null)
				return;
			m_ActBOList.add(aActBO);
		}
	}

	/**
	 * 根据ID，删除动作操作的对象(BO)
	 * 
	 * @param i
	 *            动作操作的对象(BO)在列表中ID
	 * @return 删除动作操作的对象(BO)结果
	 */
	public boolean removeActBO(int i)
	{
		if (m_ActBOList == null)
			return false;
		else
		{
			if (i < 0 || i >= m_ActBOList.size())
			{
				return false;
			}
			// Removing by index shifts later entries down by one, so any index a caller still
			// holds now points to a different entry.
			m_ActBOList.remove(i);
			return true;
		}
	}

	/**
	 * 根据参数名称，删除动作操作的对象(BO)
	 * 
	 * @param aActBOName
	 *            动作操作的对象的名称
	 * @return 删除动作操作的对象(BO)结果
	 */
	public boolean removeActBO(String aActBOName)
	{
		// Finds the entry by name, ignoring case, and removes that object. Returns false when
		// nothing matches or the list was never created.
		ActBODB tmpAct = getActBOObj(aActBOName);
		if (tmpAct == null)
			return false;
		m_ActBOList.remove(tmpAct);
		return true;
	}

	/**
	 * 设置动作名称
	 * 
	 * @param aActBO
	 *            动作
	 * @param aOldName
	 *            旧动作名称
	 * @param isCreate
	 *            找不到旧动作时是否新增
	 * @return 设置结果
	 */
	public boolean setActBO(ActBODB aActBO, String aOldName, boolean isCreate)
	{
		if (aActBO == null)
			return false;
		// With no list yet, the entry is simply added, whatever aOldName and isCreate say.
		if (m_ActBOList == null)
		{
			addActBO(aActBO);
			return true;
		} else
		{
			String tmpOldName = "";
			// A null or empty old name means the entry's own name is used for the lookup, so the
			// call updates the attr of the entry with that name.
			if (aOldName == null || aOldName.equals(""))
			{
				tmpOldName = aActBO.getName();
			} else
			{
				tmpOldName = aOldName;
			}
			// The found entry is cast to ActBODBImpl and edited in place; an entry of another
			// ActBODB implementation makes this cast throw.
			ActBODBImpl tmpAct = (ActBODBImpl) getActBOObj(tmpOldName);
			if (tmpAct != null)
			{
				// The name and attr are copied onto the existing entry instead of replacing it, so
				// the entry keeps its position in the list.
				tmpAct.setName(aActBO.getName());
				tmpAct.setAttr(aActBO.getAttr());
			} else
			{
				// When nothing matches and isCreate is false, nothing changes, yet the method
				// still returns true.
				if (isCreate)
				{
					addActBO(aActBO);
				}
			}
		}
		return true;
	}

	public String getWidth()
	{
		return width;
	}

	public void setWidth(String aWidth)
	{
		width = (aWidth == null) ? "" : aWidth;
	}

	/**
	 * Copies through the public getters and setters. The data types, the edit type and the list
	 * sources are shared references, while each ActBODB entry is copied through its own clones.
	 * Because values come from the getters, the copy gets the upper-cased name and the translated
	 * default value, but the untranslated title through getOrignialTitle.
	 */
	public FieldTypeDB clones()
	{
		FieldTypeDBImpl reObj = new FieldTypeDBImpl(i18nRes);
		reObj.setName(this.getName());
		reObj.setBOName(this.getBOName());
		if (this.getDataType() != null)
		{
			reObj.setDataType(this.getDataType());
		}
		if (this.getIDDataType() != null)
		{
			reObj.setIDDataType(this.getIDDataType());
		}
		reObj.setAuthority(this.getAuthority());
		reObj.setBOAttrName(this.getBOAttrName());
		reObj.setBODisplayAttrName(this.getBODisplayAttrName());
		reObj.setDisplaySeq(this.getDisplaySeq());
		reObj.setFormVisible(this.isFormVisible());
		reObj.setGridVisible(this.isGridVisible());
		reObj.setNewFormVisible(this.isNewFormVisible());
		reObj.setDefaultId(this.getDefaultId());
		reObj.setDefaultValue(this.getDefaultValue());
		if (this.getChildListSource() != null)
		{
			ListDataSourceDB tmpLS = this.getChildListSource();
			reObj.setChildListSource(tmpLS);
		}
		if (this.getDefaultEditType() != null)
		{
			reObj.setDefaultEditType(this.getDefaultEditType());
		}
		// Entries are copied in index order; addActBO drops null copies and names that are already
		// present.
		for (int i = 0; i < this.getActBOCount(); i++)
		{
			ActBODB tmpAct = null;
			if (this.getActBO(i) != null)
			{
				tmpAct = this.getActBO(i).clones();
			}
			reObj.addActBO(tmpAct);
		}
		reObj.setTitle(this.getOrignialTitle());
		reObj.setId(this.getId());
		reObj.setIsEnabled(this.getIsEnabled());
		reObj.setIsNull(this.getIsNull());
		reObj.setIsPk(this.getIsPk());
		reObj.setLinkOpName(this.getLinkOpName());
		if (this.getListDataSource() != null)
		{
			reObj.setListDataSource(this.getListDataSource());
		}
		reObj.setWidth(this.getWidth());
		return reObj;
	}
}
