/*
 * Reads an XML body of Op elements from an HTTP request, parses it into a RootInfo and answers
 * with a single XML document. The reply's RootInfo element holds one Op element per requested
 * operation, in request order. dealOp looks up the named row set's operator list and reports a
 * localized message, and dealOp2 serializes a fixed field type set. Names are passed through
 * escapeXmlAttr before they are concatenated into attributes.
 */
package com.ai.appframe2.web;

import com.ai.appframe2.common.AIException;
import com.ai.appframe2.common.GenFieldTypeSet;
import com.ai.appframe2.common.SessionManager;
import com.ai.appframe2.set.FieldTypeDB;
import com.ai.appframe2.set.FieldTypeSetDB;
import com.ai.appframe2.set.FieldTypeSetDBFactory;
import com.ai.appframe2.set.OperatorDB;
import com.ai.appframe2.util.locale.AppframeLocaleFactory;
import com.ai.appframe2.web.OpExecuteStyleXml.OpInterface;
import com.ai.appframe2.web.OpExecuteStyleXml.RootInfo;

import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 基于operator的业务动作基类。也可作为一个运行期测试工具。
 */
public class OPBaseServer extends BaseServer {
	public OPBaseServer() {
	}

	/**
	 * 业务处理总入口
	 *
	 * @param request 请求对象
	 * @param response 响应对象
	 */
	public void execute(HttpServletRequest request,
						   HttpServletResponse response) {
		// The response is typed as XML before anything is written, and the whole request body is
		// read into one string that is then parsed from memory.
		response.setContentType(HttpUtil.getXmlContentType());
		String xml = HttpUtil.getStringFromBufferedReader(request);
		Reader reader = new StringReader(xml);
		System.out.print(xml);

		// Parsing sits outside the try block, so an exception here leaves execute before any
		// response text is written.
		RootInfo root = RootInfo.unmarshal(reader);
		OpInterface[] opList = root.getOp();

		try {
			// The output is assembled in full before it is printed, so if any dealOp throws, the
			// exception is only printed and the client receives no body.
			String result = HttpUtil.getXmlDeclare() + "<RootInfo>";

			for (int i = 0; i < opList.length; i++) {
				result += dealOp(opList[i]);
			}

			result += "</RootInfo>";
			response.getWriter().print(result);
		}
		catch (Exception ex) {
			//don't care
			ex.printStackTrace();
		}
	}

	/**
	 * 处理单个操作，将结果出来，塞进xml对象
	 *
	 * @param op 操作定义
	 * @return XML描述
	 */
	public String dealOp(OpInterface op) throws AIException{
		String result = null;

		FieldTypeSetDB set = FieldTypeSetDBFactory.getFieldTypeSet(op.
			getRowSetName(), true);
		OperatorDB[] tmpOpDB = set.getOperatorList();
        // The no-data message is the default result. Only an exception while scanning the operator
        // list replaces it with the failure message, for example a null operator name that makes
        // compareToIgnoreCase throw.
        String msg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.OPBaseServer.no_data_oper");
		if (tmpOpDB == null) {
			result = msg+"!";
		} else {

	        result = msg+"!";

			try {
				for (int i = 0; i < tmpOpDB.length; i++) {
				    if (tmpOpDB[i].getName().compareToIgnoreCase(op.getName()) == 0) {
				        new HashMap<>();
				    }
				}
			}
			catch (Exception e) {
				String failMsg = AppframeLocaleFactory.getResource("com.ai.appframe2.web.OPBaseServer.data_oper_fail");
				result = failMsg+"!";
			}
		}

		// Row set and operation names are escaped as attribute values, but the message text goes
		// into ResultData as it is.
		result = "<Op RowSetName='" + escapeXmlAttr(op.getRowSetName()) + "'  Name ='" +
			escapeXmlAttr(op.getName()) + "' ResultType='Message'>" +
			" <ResultData>" + result + "</ResultData>" + "</Op>";
		return result;
	}

	public String dealOp2(OpInterface op) {
		String result = null;

		GenFieldTypeSet genFieldTypeSet = SessionManager.getSetFactory().
			getGenFieldTypeSet("VOCATION");
		result = "<Op RowSetName='" + escapeXmlAttr(op.getRowSetName()) + "'  Name ='" +
			escapeXmlAttr(op.getName()) + "' ResultType='RowSet'>" +
			" <ResultData>" + genFieldTypeSet.toString() + "</ResultData>" + "</Op>";

		return result;
	}

	/**
	 * Replaces the five XML special characters with entities, so a'b<c becomes a&apos;b&lt;c. A
	 * null value returns null, which string concatenation then writes as the text null.
	 */
	private static String escapeXmlAttr(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '\'': sb.append("&apos;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 取类型集中的一个主键类型对象.
	 *
	 * @param typeSet 类型集
	 * @return 主键类型对象
	 */
	public static FieldTypeDB getPKFieldType(FieldTypeSetDB typeSet) {
		// Scans the fields in list order and returns the first one flagged as primary key, or null
		// when none is, including when the list is empty.
		FieldTypeDB[] list = typeSet.getFieldList();

		for (int j = 0; j < list.length; j++) {
			if (list[j].getIsPk()) {//find it!
				return list[j];
			}
		}

		return null;
	}

	public static void main(String[] args) {
		OPBaseServer server = new OPBaseServer();
	}

}
