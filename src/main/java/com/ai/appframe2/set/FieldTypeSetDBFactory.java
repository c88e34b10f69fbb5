/*
 * Creates field set objects and caches them in the shared CacheManager under the region "SET".
 * Cache keys come from getSetKey, which appends the current locale, so each locale holds its own
 * copy of a set. Lookups check the cache first. On a miss they build a FieldTypeSetDBImpl from a
 * set name, from an XML stream, or from an AutoSet returned by a class and method invoked through
 * reflection. Sets built through getFieldTypeAutoSet are not cached. The TypeCollection is loaded
 * once into a static field and then reused.
 */
package com.ai.appframe2.set;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.CacheManager;
import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.set.TypeCollection.TypeCollection;
import com.ai.appframe2.util.ResourceLoader;
import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.tag.AutoSet;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Locale;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>
 * 创建FieldTypeSetDB的工厂类
 * </p>
 * <p>
 * 创建FieldTypeSetDB对象实现的工厂类
 * </p>
 * 
 */

public class FieldTypeSetDBFactory
{

	/**
	 * 
	 * 日志
	 */
	private static transient Log log = LogFactory
			.getLog(FieldTypeSetDBFactory.class);

	/**
	 * 
	 * 锁对象
	 */
	private static Object S_LOCK = new Object();

	/**
	 * 
	 * 配置文件路径头
	 */
	public static String XML_CONFIG_PATH = "";

	/**
	 * 
	 * XML文件的存储目录
	 */
	public static final String XML_FIELD_PATH = "SetXml\\";

	/**
	 * 
	 * XML文件的FieldSet与BO的影射文件名称
	 */
	public static final String BO_FIELD_MAPPINGS_FILE = "BOFieldMAPPINGS.xml";

	/**
	 * 
	 * 当用户转入字段集别名中出现字符‘_’时，自动转化成‘.’
	 */
	public static final char FSETFACTORY_CONVERT_CHAR = '_';

	/**
	 * 
	 * FieldtypeSet集合ID
	 */
	private static final String TYPE_COLLECTION_FILE = "com/ai/appframe2/set/TypeCollection";

	/**
	 * TypeCollection
	 */
	private static TypeCollection m_typeCollection;

	/**
	 * Cache region that holds every set; clearFieldTypeSetList removes the whole region at once.
	 */
	private static String CACHE_NAME = "SET";

	/**
	 * Read once when the class loads, so SessionManager must be able to supply the cache manager
	 * by then.
	 */
	private static CacheManager m_cacheManager = SessionManager
			.getCacheManager();

	/**
	 * Field工厂类的对象
	 */
	private static FieldTypeSetDBFactory objFieldTypeSetDBFactory = new FieldTypeSetDBFactory();

	private static String getSetKey(String setName)
	{
		// For example, name "a.b" with locale zh_CN gives key "a.b_zh_CN". With no locale, or with
		// a null name, the name itself is the key.
		String key = setName;
		Locale locale = ServiceManager.getLocale();
		if (key != null && locale != null)
			key += "_" + locale.toString();
		return key;
	}

	/**
	 * <p>
	 * 缓冲指定的FieldTypeDB
	 * </p>
	 * <p>
	 * 根据提供的FieldTypeSet对象，增加到缓冲区 <br>
	 * 为防止下次取时，又重新生成，供其他外界提供用
	 * </p>
	 * 
	 * @param fl
	 *            FieldTypeSet
	 * 
	 */
	public static void addFieldTypeSet(FieldTypeSetDBImpl fl)
	{
		// Keyed by the set's full name plus the locale, so a later lookup must pass that same full
		// name to find it.
		m_cacheManager.put(CACHE_NAME, getSetKey(fl.getFullName()), fl);
	}

	/**
	 * <p>
	 * 从本地XML文件，重新读取FieldTypeSet
	 * </p>
	 * <p>
	 * 根据字段集名称，从XML文件中重新获取数据 如果原来已经存在，则替换，否则为新增 如果该字段集对象还没有加载过，则调用一次
	 * FieldTypeSetDBFactory.getFieldTypeSetImpl(aSetName, "")
	 * </p>
	 * 
	 * @return boolean
	 * @param aSetName
	 *            String
	 */
	public static boolean refreshFieldTypeSetImpl(String aSetName)
			throws AIException
	{
		// Gets the set from the cache, or builds it, then reloads it with refresh and stores it
		// again under the locale key of aSetName.
		FieldTypeSetDBImpl tmpSetImpl = getFieldTypeSetImpl(aSetName, "");
		tmpSetImpl.refresh();
		String key = getSetKey(aSetName);
		m_cacheManager.remove(CACHE_NAME, key);
		m_cacheManager.put(CACHE_NAME, key, tmpSetImpl);

		if (tmpSetImpl != null)
			System.out
					.println("FieldTypeDBFactory.java->refreshFieldTypeSetImpl fun->fieldSetCount:"
							+ tmpSetImpl.getFieldCount());

		return true;
	}

	/**
	 * <p>
	 * 从缓冲区中清除所有的FieldTypeSet
	 * </p>
	 * <p>
	 * 清除所有的已经存在于缓冲区中的FieldTypeSet对象
	 * </p>
	 * 
	 */
	public static void clearFieldTypeSetList()
	{
		m_cacheManager.remove(CACHE_NAME);
	}

	/**
	 * <p>
	 * 从缓冲区中清除FieldTypeSet
	 * </p>
	 * <p>
	 * 清除指定的已经存在于缓冲区中的FieldTypeSet对象
	 * </p>
	 * 
	 * @param setName
	 *            String
	 */
	public static void clearFieldTypeSet(String setName)
	{
		m_cacheManager.remove(CACHE_NAME, getSetKey(setName));
	}

	/**
	 * <p>
	 * 得到指定的FieldSetCollection对应的FieldSet Collection
	 * </p>
	 * <p>
	 * 得到指定的FieldSetCollection对应的FieldSet Collection
	 * </p>
	 * 
	 * @return TypeCollection
	 */
	public static TypeCollection getTypeCollection()
	{
		return getTypeCollection(false);
	}

	public static TypeCollection getTypeCollection(boolean isRunTime)
	{
		// Loaded only once. Later calls return the same object whatever isRunTime is, and a null
		// result is not stored, so the next call tries again.
		if (m_typeCollection == null)
		{
			if (!isRunTime)
			{
				ResourceLoader rsLoader = null;
				try
				{
					// A failure creating the loader is only printed, and the method then returns
					// null below.
					rsLoader = new ResourceLoader("", "type");
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				if (rsLoader == null
						|| rsLoader.getSource(TYPE_COLLECTION_FILE) == null)
					return null;

				// At design time the file path of the loaded resource is used. At runtime
				// TYPE_COLLECTION_FILE plus ".type" is read through the context class loader.
				m_typeCollection = TypeCollection.unmarshal(rsLoader.getSource(
						TYPE_COLLECTION_FILE).getFileObject().getPath());
			} else
				m_typeCollection = TypeCollection.unmarshal(Thread
						.currentThread().getContextClassLoader().getResource(
								TYPE_COLLECTION_FILE + ".type"));
		}
		return m_typeCollection;
	}

	/**
	 * <p>
	 * 获得XML输入流对应的字段集对象
	 * </p>
	 * <p>
	 * 根据输入流生成名称为aSetName的字段集对象，同时该对象将被缓冲 <br>
	 * 其他同名的对象，将从缓冲区中获取
	 * </p>
	 * 
	 * @return FieldTypeSetDB
	 */
	public static FieldTypeSetDB getFieldTypeSet(String aSetName,
			InputStream in) throws AIException
	{
		String key = getSetKey(aSetName);
		FieldTypeSetDB tmpFieldSet = (FieldTypeSetDB) m_cacheManager.get(
				CACHE_NAME, key);
		// On a cache hit the stored set is returned and the stream is left unread.
		if (tmpFieldSet != null)
		{
			return tmpFieldSet;
		}
		tmpFieldSet = new FieldTypeSetDBImpl(aSetName, in);
		m_cacheManager.put(CACHE_NAME, key, tmpFieldSet);
		return tmpFieldSet;

	}

	/**
	 * <p>
	 * 从指定的类中取得Autoset对象，取得FieldTypeSetDB
	 * </p>
	 * <p>
	 * 通过反射调用指定类的指定方法得到AutoSet对象，再转换为字段集对象，该对象不被缓冲
	 * </p>
	 * 
	 * @param pClassName
	 *            类名
	 * @param pMethodName
	 *            方法名
	 * @param paras
	 *            方法参数
	 * 
	 * @return FieldTypeSetDB
	 */
	public static FieldTypeSetDB getFieldTypeSet(String pClassName,
			String pMethodName, Object[] paras) throws Exception
	{
		AutoSet autoSet = null;
		Class[] paraClass = null;
		// Every parameter type is declared as Object, so the target method must take exactly that
		// many Object parameters. With null or empty paras, a no-argument method is looked up.
		if (paras != null && paras.length > 0)
		{
			paraClass = new Class[paras.length];
			for (int i = 0; i < paraClass.length; i++)
			{
				paraClass[i] = Object.class;
			}
		}

		Class cls = Class.forName(pClassName);
		Method method = cls.getMethod(pMethodName, paraClass);

		// Each call creates a new instance through the no-argument constructor, and the invoked
		// method must return an AutoSet.
		autoSet = (AutoSet) method.invoke(cls.newInstance(), paras);
		return getFieldTypeAutoSet(pClassName, pMethodName, autoSet);
	}

	/**
	 * <p>
	 * 获取字段集对象
	 * </p>
	 * <p>
	 * 根据提供的字段集名称来获取字段集对象，<br>
	 * 先从缓冲区中查找，再从会话的AutoSet缓存中查找，都没有时新建并缓冲
	 * </p>
	 * 
	 * @return FieldTypeSetDB
	 * @param aSetName
	 *            String
	 */
	public static FieldTypeSetDB getFieldTypeSet(String aSetName,
			boolean isRuntime) throws AIException
	{
		String key = getSetKey(aSetName);
		FieldTypeSetDB tmpFieldSet = (FieldTypeSetDB) m_cacheManager.get(
				CACHE_NAME, key);
		if (tmpFieldSet != null)
		{
			return tmpFieldSet;
		}

		try
		{
			// Second source: an AutoSet stored for the current HTTP session id. Any failure here,
			// such as having no current request, is swallowed and the lookup goes on.
			tmpFieldSet = HttpUtil.getAutoSetFromCache(SessionManager
					.getRequest().getSession().getId(), aSetName);
		} catch (Exception ex)
		{
			if (log.isDebugEnabled())
			{
				log.error("Get autoset from cache error!");
			}
		}
		if (tmpFieldSet != null)
			return tmpFieldSet;

		// Only the construction and the put run under S_LOCK; the cache is not read again inside
		// the block.
		synchronized (S_LOCK)
		{
			tmpFieldSet = new FieldTypeSetDBImpl(aSetName, "", isRuntime);
			m_cacheManager.put(CACHE_NAME, key, tmpFieldSet);
			return tmpFieldSet;
		}
	}

	/**
	 * <p>
	 * 根据字段集别名，获取字段集对象接口,来增加对实现的查询
	 * </p>
	 * 
	 * @return FieldTypeSetDB
	 * @param aSetName
	 *            字段集别名
	 * @param aBOName
	 *            业务对象别名
	 */
	public static FieldTypeSetDBImpl getFieldTypeSetImpl(String aSetName,
			String aBOName)
	{
		try
		{
			String key = getSetKey(aSetName);
			FieldTypeSetDBImpl tmpFieldSet = (FieldTypeSetDBImpl) m_cacheManager
					.get(CACHE_NAME, key);
			if (tmpFieldSet != null)
			{
				return tmpFieldSet;
			}
			// An empty name builds a set that is never cached, so each such call creates a new
			// object.
			if (aSetName.equals(""))
			{
				return new FieldTypeSetDBImpl("", aBOName, false);
			}

			// 如果获取不到，则new一个
			tmpFieldSet = new FieldTypeSetDBImpl(aSetName, aBOName, false);
			m_cacheManager.put(CACHE_NAME, key, tmpFieldSet);
			return tmpFieldSet;

		} catch (Exception e)
		{
			// Any failure is logged and returned as null, so callers such as
			// refreshFieldTypeSetImpl receive null.
			log.error(e);
			return null;
		}
	}

	/**
	 * <p>
	 * 根据提供的字段集别名，来获取字段集对象
	 * </p>
	 * <p>
	 * 别名中的‘_’转换成‘.’后作为字段集名称，同时该对象将被缓冲 其他同名的对象，将从缓冲区中获取
	 * </p>
	 * 
	 * @return FieldTypeSetDB
	 * @param aAlias
	 *            字段集别名
	 */
	public static FieldTypeSetDB getFieldTypeSetByAlias(String aAlias)
			throws AIException
	{
		if (aAlias == null || aAlias.equals(""))
			return null;
		// For example, alias "com_ai_Staff" becomes set name "com.ai.Staff". Every underscore is
		// replaced, and the set is looked up in runtime mode.
		String setName = aAlias.replace(FSETFACTORY_CONVERT_CHAR, '.');
		return getFieldTypeSet(setName, true);
	}

	/**
	 * <p>
	 * Autoset对象取得FieldTypeSet对象
	 * </p>
	 * <p>
	 * 将AutoSet对象转换为FieldTypeSetDB对象
	 * </p>
	 * 
	 * @return FieldTypeSetDB
	 * @param pClassName
	 *            类名
	 * @param pMethodName
	 *            方法名
	 * @param autoset
	 *            AutoSet
	 */
	public static FieldTypeSetDB getFieldTypeAutoSet(String pClassName,
			String pMethodName, AutoSet autoset) throws AIException
	{

		getSetKey(autoset.getName());

		try
		{
			// A new set is built from the AutoSet's XML stream on every call, without caching. Any
			// failure is logged and rethrown as an unchecked RuntimeException.
			FieldTypeSetDB tmpFieldSet = new FieldTypeSetDBImpl(
					autoset.getName(), autoset.getXmlInputStream());
			return tmpFieldSet;
		} catch (Exception ex)
		{
			log.error("Create FieldTypeSetDB error!autoset name="
					+ autoset.getName(), ex);
			throw new RuntimeException("Create FieldTypeSetDB error!");
		}
	}

	/**
	 * <p>
	 * 从指定的类中取得Autoset对象，取得FieldTypeSetDB对象
	 * </p>
	 * <p>
	 * fixCached为true时，该对象将被缓冲，其他同名的对象将从缓冲区中获取；否则每次新建
	 * </p>
	 * 
	 * @param pClassName
	 *            类名
	 * @param pMethodName
	 *            方法名
	 * @param paras
	 *            方法参数
	 * @param fixCached
	 *            是否缓冲
	 * 
	 * @return FieldTypeSetDB
	 */
	public static FieldTypeSetDB getFieldTypeSet(String pClassName,
			String pMethodName, Object[] paras, boolean fixCached)
			throws Exception
	{
		AutoSet autoSet = null;
		Class[] paraClass = null;
		if (paras != null && paras.length > 0)
		{
			paraClass = new Class[paras.length];
			for (int i = 0; i < paraClass.length; i++)
			{
				paraClass[i] = Object.class;
			}
		}

		Class cls = Class.forName(pClassName);
		Method method = cls.getMethod(pMethodName, paraClass);

		autoSet = (AutoSet) method.invoke(cls.newInstance(), paras);
		// With fixCached, the set is cached under the AutoSet's name. Even so, the AutoSet is
		// still built through reflection on every call, even when the cache already holds the set.
		if (fixCached)
		{
			return getFieldTypeSet(autoSet.getName(), autoSet
					.getXmlInputStream());
		} else
		{
			return getFieldTypeAutoSet(pClassName, pMethodName, autoSet);
		}
	}
}
