/*
 * Evaluates expression strings such as "a.foo(1,2) >= :p". parse splits the text into tokens, and
 * getOpObjectList turns those tokens into item objects: literals, parameters, attributes, classes
 * and operator items. getCResult then reorders the items into reverse Polish form, using an
 * operator stack and the operator manager's precedence comparisons. executeByCResult runs the
 * reordered items on a data stack. Attribute and parameter access goes through m_dataInterface,
 * which only the data-interface constructor sets; without it those calls throw. parseForDatabase
 * is a separate tokenizer that keeps dots inside words and stores its results in a cache map
 * shared by every instance.
 */
package com.ai.appframe2.express;

import com.ai.appframe2.common.ServiceManager;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class Operation
{

	/**
	 * Decides which tokens are operators, compares operator precedence, reports fixed operand
	 * counts and creates the runtime operator instances.
	 */
	protected OperatorManager m_operatorManager;
	/**
	 * Source of parameter and attribute values; stays null unless the data-interface constructor
	 * is used, in which case every accessor below throws a localized exception.
	 */
	protected OperationDataInterface m_dataInterface; // 子类用的变量
	/**
	 * Resolves dotted names to classes while getOpObjectList builds items; addPackage and the
	 * related methods change what it can find.
	 */
	protected OperationImport m_import = new OperationImport();
	/**
	 * Static, so the cache of tokenized strings is shared by all Operation instances;
	 * parseForDatabase clears it once it holds more than 1000 entries.
	 */
	protected static Map m_cacheOracleParseString=ServiceManager.getCacheManager().getMap("com.ai.appframe2.express.Operation.cacheOracleParseString");

	public Operation()
	{
		m_operatorManager = OperatorManager.getDefaultOperatorManager();
	}

	public Operation(OperatorManager opManager)
	{
		m_operatorManager = opManager;
	}

	public Operation(OperationDataInterface dataInterface)
	{
		m_operatorManager = OperatorManager.getDefaultOperatorManager();
		m_dataInterface = dataInterface;
	}

	public OperatorManager getOperatorManager()
	{
		return m_operatorManager;
	}

	public Object getParameterValue(String name) throws Exception
	{
		if (m_dataInterface == null)
		{
			String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.need_child",
					new String[] { "getParameterValue" });
			throw new Exception(msg);
		}
		return m_dataInterface.getParameterValue(name);
	}

	public void setParameterValue(String name, Object object) throws Exception
	{
		if (m_dataInterface == null)
		{
			String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.need_child",
					new String[] { "setParameterValue" });
			throw new Exception(msg);
		}
		m_dataInterface.setParameterValue(name, object);
	}

	public Object getAttrValue(String name) throws Exception
	{
		if (m_dataInterface == null)
		{
			String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.need_child",
					new String[] { "getAttrValue" });
			throw new Exception(msg);
		}
		return m_dataInterface.getAttrValue(name);
	}

	public Class getAttrValueClassType(String name) throws Exception
	{
		if (m_dataInterface == null)
		{
			String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.need_child",
					new String[] { "getAttrValueClassType" });
			throw new Exception(msg);
		}
		// Returns the runtime class of the current value, not a declared type, so a null attribute
		// gives null.
		Object obj = getAttrValue(name);
		if (obj == null)
			return null;
		return obj.getClass();
	}

	public void setAttrValue(String name, Object object) throws Exception
	{
		if (m_dataInterface == null)
		{
			String msg = AppframeLocaleFactory.getResource(
					"com.ai.appframe2.need_child",
					new String[] { "setAttrValue" });
			throw new Exception(msg);
		}
		m_dataInterface.setAttrValue(name, object);
	}

	// 计算结果为一个绑定Condition给一个值，可以避免重复计算的过程
	public Object[] getOpObjectList(String condition) throws Exception
	{
		String[] tmpList = parse(condition);// 将condition先解析成逻辑单元
		List list = new ArrayList();

		// 生成执行需要的逻辑体
		int point = 0;
		// point advances by different amounts per branch: one token for most items, two for a dot
		// and member name, and past the whole dotted name for a class.
		while (point < tmpList.length)
		{
			String name = tmpList[point];
			// The "new" item gets its operand count later, in getCResult, when its closing
			// parenthesis is matched.
			if (name.equals("new"))
			{
				list.add(new OperatorItemNew());
				point++;
			} else if (tmpList[point].equals("."))
			{
				// A dot, a name and then "(" make a method item, otherwise a field item; only the
				// dot and the name are consumed, so "(" is handled on the next pass.
				if (tmpList[point + 2].equals("("))
				{
					list.add(new OperatorItemMethod("method",
							tmpList[point + 1]));
				} else
				{
					list.add(new OperatorItemField("field", tmpList[point + 1]));
				}

				point += 2;
			} else if (m_operatorManager.isOperator(name))// 检查是否为操作数
			{
				if (name.equals("-"))
				{
					// A minus is folded into the following number only at the start of the list or
					// right after another operator, so "(-3" yields the literal -3, while "a - 3"
					// keeps a binary minus.
					if ((list.size() == 0
							|| list.size() > 0
							&& (list.get(list.size() - 1) instanceof OperatorItem))
							&& point < tmpList.length - 1)
					{
						// 判断是否为减号连着一个数
						if ((tmpList[point + 1].charAt(0) >= '0' && tmpList[point+1].charAt(0) <= '9')
								|| tmpList[point + 1].charAt(0) == '.')
						{
							// The next token is rewritten in place and the loop continues, so the
							// numeric branch, which accepts a leading '-', reads it as a negative
							// literal.
							tmpList[point + 1] = '-' + tmpList[point + 1];
							point++;
							continue;
						}
					}
				}
				list.add(new OperatorItem(name));
				point++;
			} else if (name.charAt(0) == ':')
			{
				list.add(new ConditionParameter(name.substring(1)));
				point++;
			} else
			// 生成Value
			{
				if (name.charAt(0) == '\'' || name.charAt(0) == '"')
				{
					list.add(new ConditionData(
							name.substring(1, name.length() - 1),
							String.class)); // value
					point++;
				} else if (name.charAt(0) >= '0' && name.charAt(0) <= '9'
						|| name.charAt(0) == '.' || name.charAt(0) == '-')
				{
					// 长整型
					if (name.endsWith("L") || name.endsWith("l"))
					{
						// "12L" becomes Long 12; the suffix may be upper or lower case.
						list.add(new ConditionData(new Long(name.substring(0,
								name.length() - 1)), long.class));
					} else
					{
						boolean isFind = false;
						// Any dot makes the literal a Double, for example "1.5" or "-.5";
						// otherwise it becomes an Integer, and a value outside int range makes new
						// Integer throw NumberFormatException.
						for (int i = 0; i < name.length(); i++)
						{
							if (name.charAt(i) == '.')
							{
								list.add(new ConditionData(new Double(name),
										double.class));
								isFind = true;
								break;
							}
						}
						if (!isFind)
						{
							list.add(new ConditionData(new Integer(name),
									int.class));
						}
					}
					point++;
				} else
				{
					// true and false match regardless of case.
					if (name.toLowerCase().equals("true"))
					{
						list.add(new ConditionData(new Boolean(true),
								boolean.class));
						point++;
					} else if (name.toLowerCase().equals("false"))
					{
						list.add(new ConditionData(new Boolean(false),
								boolean.class));
						point++;
					} else
					// 搜寻Class
					{
						boolean isClass = false;
						Class tmpClass = null;
						String tmpStr = "";
						// Joins tokens across dots and tries each prefix; for "java . lang .
						// String" it tries "java", "java.lang" and then "java.lang.String",
						// stopping at the first name m_import resolves or when the next token is
						// not a dot.
						for (int j = point; j < tmpList.length; j += 2)
						{
							tmpStr += tmpList[j];
							tmpClass = m_import.getClass(tmpStr);
							if (tmpClass != null)
							{
								// point moves to the token after the last name part, so no further
								// increment is needed for a class.
								point = j + 1;// 因为去掉了点，所以要加1
								isClass = true;
								break;
							}
							if (j < tmpList.length - 1
									&& tmpList[j + 1].equals("."))
							{
								tmpStr += tmpList[j + 1];
							} else
								break;
						}
						if (isClass)
						{
							// 判断前一个符号是否是'('，如果是并且之后是')'就把这两个数认为是cast
							// 如：getAttributesList("typecd",(java.lang.String)d,":object")
							if (list.size() > 0 && point < tmpList.length
									&& (list.get(list.size() - 1) instanceof OperatorItem)) {
								// The pattern "(" Class ")" is a cast: the "(" item is dropped and
								// replaced by the class item followed by a "cast" operator, and
								// the ")" is skipped.
								if (((OperatorItem) list.get(list.size() - 1)).name
										.equals("(")
										&& tmpList[point].equals(")")) {
									list.remove(list.size() - 1);
									list.add(new ConditionClass(tmpStr, tmpClass)); // 类型转换
									
									list.add(new OperatorItem("cast")); // 产生类型转换符
									point++;
									continue;
								}
							}
							
							// Otherwise the class is an operand in its own right, for example the
							// target of a static field, a method call or new.
							list.add(new ConditionClass(tmpStr, tmpClass)); // 类型
						} else
						// 认为是变量值或内置函数或方法调用符
						{
							// Only the current token is consumed here, even when the class search
							// looked ahead over dotted names.
							list.add(new ConditionAttr(name)); // 变量值
							point++;
						}
					}
				}
			}
		}
		return getCResult(list.toArray());
	}

	/**
	 * 使用逆波兰算法将各个条件对象转化为逆波兰形式
	 * 
	 * @param list
	 *            ConditionData参数列表数组
	 * @return 逆波兰形式的对象数组
	 */
	protected Object[] getCResult(Object[] list) throws Exception
	{
		if (list == null)
		{
			return null;
		}
		// sop holds pending operators, and sOpDataNumber holds one argument counter for each open
		// parenthesis.
		Stack sop = new Stack();
		Stack sdata = new Stack();
		Stack sOpDataNumber = new Stack(); // 只用于new和方法过程
		// 计算逆波兰
		ArrayList result = new ArrayList();

		// The ";" at the bottom of the stack is the sentinel; case 3 of compareOp ends the
		// conversion, and running out of items without reaching it returns null.
		sop.push(new OperatorItem(";")); // 分割符号，低优先级
		for (int i = 0; i < list.length;)
		{
			if (list[i] instanceof ConditionData)// 具体的数值
			{
				result.add(list[i]);
				sdata.push(list[i]);
				i++;
			} else if (list[i] instanceof ConditionParameter)// 参数
			{
				result.add(list[i]);
				sdata.push(list[i]);
				i++;
			} else if (list[i] instanceof ConditionAttr)// 属性
			{
				result.add(list[i]);
				sdata.push(list[i]);
				i++;
			} else if (list[i] instanceof OperatorItem)// 操作符
			{
				OperatorItem op1 = (OperatorItem) sop.peek();
				OperatorItem op2 = (OperatorItem) list[i];
				// The comparison code selects the action: 0 pushes the incoming operator, 1 pops
				// and emits the top, 2 closes a matched pair, and 3 finishes.
				int op = m_operatorManager.compareOp(op1.name, op2.name);
				if (op2.name.equals("("))
				{
					// Every "(" starts an argument count of 1, which each comma popped inside it
					// increases by one.
					sOpDataNumber.push(new Integer(1));
				}
				switch (op)
				{
				case 0: // <
					sop.push(list[i]);
					i++;
					break;
				case 1: // >
					// i is not advanced, so the incoming operator is compared again against the
					// new top of the stack.
					sop.pop();
					// Commas are only counted and are never emitted into the result.
					if (op1.name.equals(",")) {
						int TmpInt = ((Integer)sOpDataNumber.pop()).intValue();
						TmpInt ++;
						sOpDataNumber.push(new Integer(TmpInt));
					} else {
						result.add(op1);
					}
					break;
				case 2: // =
					// After the "(" is popped, the operator below it receives the argument count;
					// method and new items get one extra for their target object or class, so
					// "a.foo(x,y)" gives 2+1=3.
					sop.pop();
					if (sop.peek() instanceof OperatorItemMethod
							|| sop.peek() instanceof OperatorItemNew)
					{
						((OperatorItem) sop.peek()).opDataNumber = 1 + ((Integer)sOpDataNumber.pop()).intValue();
					} else
					{
						((OperatorItem) sop.peek()).opDataNumber = ((Integer)sOpDataNumber.pop()).intValue();
					}
					// Empty parentheses still started the count at 1, so one is subtracted:
					// "a.foo()" gives 1+1-1=1, which is just the target.
					if (list[i - 1] instanceof OperatorItem
							&& ((OperatorItem) list[i - 1]).name.equals("("))
					{
						// 加入一个变量减一
						((OperatorItem) sop.peek()).opDataNumber = ((OperatorItem) sop
								.peek()).opDataNumber - 1;
					}
					i++;
					break;
				case 3: // 结束符号
					return result.toArray();
				}
			}
		}
		return null;
	}

	public Object execute(String condition) throws Exception
	{
		Object[] rList = getOpObjectList(condition);
		return executeByCResult(rList);
	}

	public Object executeByCResult(Object[] list) throws Exception
	{
		if (list == null)
		{
			return null;
		}
		Stack sdata = new Stack();

		// 执行计算逆波兰
		for (int i = 0; i < list.length;)
		{

			if (list[i] instanceof ConditionData)// 具体的数值
			{
				sdata.push(list[i]);
				i++;
			} else if (list[i] instanceof OperatorItem)// 操作符
			{
				int index;
				OperatorItem opItem = (OperatorItem) list[i];
				// Each operator item gets a new runtime operator from the manager.
				Operator op = m_operatorManager.newInstance(opItem);

				// A negative fixed arity means the count recorded in the item by getCResult is
				// used instead.
				int opDataNumber = m_operatorManager.getDataMember(op.getName());
				if (opDataNumber < 0)
				{
					opDataNumber = opItem.opDataNumber;
				}
				ConditionData[] parameterList = null;
				
				// With zero operands the operator receives a null array.
				if (opDataNumber > 0) {
					parameterList = new ConditionData[opDataNumber];
				}
				
				// Operands are popped in reverse, so parameterList[0] is the leftmost operand; for
				// "a - b", list[0] is a and list[1] is b.
				for (index = opDataNumber - 1; index >= 0; index--)
				{
					parameterList[index] = (ConditionData) sdata.pop();
				}
				
				ConditionData TmpResult = op.execute(this, parameterList);
				sdata.push(TmpResult);
				i++;
			}

		}
		// The last value left on the stack is the result, unwrapped through getObject.
		return ((ConditionData) sdata.pop()).getObject(this);
	}

	/**
	 * Greedy longest match: at each position it tries the whole remaining string and then shorter
	 * prefixes, so ">=(" gives ">=" and then "(" when those are registered; a character that
	 * starts no operator is dropped.
	 */
	private void splitOperator(String opStr, ArrayList ObjList)
	{
		while (opStr.length() > 0)
		{
			boolean isFind = false;
			for (int index = opStr.length(); index > 0; index--)
			{
				if (m_operatorManager.isOperator(opStr.substring(0, index)))
				{
					ObjList.add(opStr.substring(0, index));
					opStr = opStr.substring(index);
					isFind = true;
					break;
				}
			}
			if (!isFind)
				opStr = opStr.substring(1);
		}
	}

	/**
	 * Only the first character is checked, so "1a" counts as a number and "" or null do not.
	 */
	public boolean isNumber(String str)
	{
		if (str == null || "".equals(str))
			return false;
		char c = str.charAt(0);
		if (c >= '0' && c <= '9')
			return true;
		return false;
	}

	public String[] parse(String str) throws Exception
	{
		if (str == null)
			return new String[0];
		// The trailing ";" gives getCResult the end marker that matches its sentinel.
		if (!str.endsWith(";"))
		{
			str += ";";
		}
		String tmpWord = ""; // 缓存，用于确定一个单词
		String tmpOpStr = ""; // 缓存，用于区分操作数
		boolean isOptart = false; // 是否为操作数
		ArrayList list = new ArrayList();
		for (int i = 0; i < str.length();)
		{
			char c = str.charAt(i);
			// 如果为一个字符串
			if (c == '"' || c == '\'')
			{
				// A string runs to the next matching quote, with no escape handling; an unclosed
				// quote throws.
				int index = str.indexOf(c, i + 1);
				if (index < 0)
					throw new Exception(AppframeLocaleFactory
							.getResource("com.ai.appframe2.express.Operation.not_close"));
				splitOperator(tmpOpStr, list);
				tmpOpStr = "";
				if (tmpWord.length() > 0)
				{
					list.add(tmpWord);
					tmpWord = "";
				}
				list.add(str.substring(i, index + 1));
				i = index + 1;
				continue;
			}

			// 属性
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
					|| (c >= 'A' && c <= 'Z') || c == '\'' || c == '$'
					|| c == ':' || c == '_'
					|| c > 127)
			{
				tmpWord += c;
				i++;
				splitOperator(tmpOpStr, list);
				tmpOpStr = "";
			} else
			{
				// 数字中的小数点
				if (c == '.' && isNumber(tmpWord))
				{
					tmpWord += c;
					i++;
					splitOperator(tmpOpStr, list);
					tmpOpStr = "";
					continue;
				}
				// Non-word characters collect in the operator buffer, which splitOperator flushes
				// when a word or string starts, so "a>=b" gives "a", ">=" and "b".
				tmpOpStr += c;
				i++;
				if (tmpWord.length() > 0)
				{
					list.add(tmpWord);
					tmpWord = "";
				}
			}
		}
		if (tmpWord.length() > 0)
		{
			list.add(tmpWord);
			tmpWord = "";
		}
		splitOperator(tmpOpStr, list);
		String[] result = new String[list.size()];
		list.toArray(result);
		return result;
	}

	/**
	 * Unlike parse, it adds no ";" and treats '.' as a word character, so "t.col" stays a single
	 * token.
	 */
	public String[] parseForDatabase(String str) throws Exception{
		if (str == null)
			return new String[0];
		
		// Lookup uses the raw input string as the key, so the same text differing only in spacing
		// is cached separately.
		String[] result = (String[])m_cacheOracleParseString.get(str);
		if(result != null){
			return result ;
		}
		
		//如果缓存数据超过了门槛值，则清空缓存数据，从头开始
		if(m_cacheOracleParseString.size() > 1000){
			m_cacheOracleParseString.clear();
			System.out.println("parseForDatabase:More than threshold, clear all the cache data...");
		}
		String tmpWord = ""; // 缓存，用于确定一个单词
		String tmpOpStr = ""; // 缓存，用于区分操作数
		boolean isOptart = false; // 是否为操作数
		ArrayList list = new ArrayList();
		for (int i = 0; i < str.length();) {
			char c = str.charAt(i);
			// 如果为一个字符串
			if (c == '"' || c == '\'') {
				int index = str.indexOf(c, i + 1);
				if (index < 0)
					throw new Exception(AppframeLocaleFactory
							.getResource("com.ai.appframe2.express.Operation.not_close"));
				splitOperator(tmpOpStr, list);
				tmpOpStr = "";
				if (tmpWord.length() > 0) {
					list.add(tmpWord);
					tmpWord = "";
				}
				list.add(str.substring(i, index + 1));
				i = index + 1;
				continue;
			}
			
			// 属性
			if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z')
					|| (c >= 'A' && c <= 'Z') || c == '\'' || c == '$'
					|| c == ':' || c == '_' || c == '.' || c > 127) {
				tmpWord += c;
				i++;
				splitOperator(tmpOpStr, list);
				tmpOpStr = "";
			} else {
				tmpOpStr += c;
				i++;
				if (tmpWord.length() > 0) {
					list.add(tmpWord);
					tmpWord = "";
				}
			}
		}
		if (tmpWord.length() > 0) {
			list.add(tmpWord);
			tmpWord = "";
		}
		splitOperator(tmpOpStr, list);
		result = (String[])list.toArray(new String[0]);
		
		//将parse后的结果缓存起来
		m_cacheOracleParseString.put(str, result);
		return result;
	}
	
	/**
	 * Changes to the package list affect class resolution in later getOpObjectList calls.
	 */
	public void addPackage(String aPackageName)
	{
		m_import.addPackage(aPackageName);
	}

	public void removePackage(String aPackageName)
	{
		m_import.removePackage(aPackageName);
	}

	public void resetPackages()
	{
		m_import.resetPackages();
	}

}
