/*
 * Parses an XML stream with SAX and returns the text of every element named string, in document
 * order. StringListHandler creates its list in startDocument and resets its buffer at each start
 * tag. It gathers character data and adds the buffered text on each closing string tag.
 */
package com.brivavo.buyinhand.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析xml格式的字符串列表
 * 
 */
public class XmlStringParser {
	// 解析xml格式的字符串列表
	public List<String> parse(InputStream inputStream)
			throws IOException, ParserConfigurationException, SAXException {
		SAXParserFactory parserFactory = SAXParserFactory.newInstance(); // 创建SAX解析工厂
		SAXParser parser = parserFactory.newSAXParser(); // 创建SAX解析器
		try {
			// 不加载外部实体
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			// 解析器不支持时保持默认设置
		}
		StringListHandler stringListHandler = new StringListHandler(); // 创建字符串列表解析处理器
		parser.parse(inputStream, stringListHandler); // 解析字符串列表xml文档
		return stringListHandler.getResults(); // 返回字符串列表
	}

	// XML文档标签处理类
	private class StringListHandler extends DefaultHandler {
		private List<String> results;
		/**
		 * Holds only the last added text; the result list is built from stringBuilder.
		 */
		private String currText;
		private StringBuilder stringBuilder;

		public List<String> getResults() {
			return results;
		}

		//3、从标签开始到标签结束中间的字符串部分
		public void characters(char[] chars, int start, int length)
				throws SAXException {
			super.characters(chars, start, length);
			// characters may be called several times for one text node, so chunks are appended
			// rather than assigned.
			stringBuilder.append(chars,start,length);
		}

		//4、结束标签,其localName为元素名:string
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			super.endElement(uri, localName, qName);
			if (localName.equals("string")) {
				// The buffer is not cleared here, but whitespace between elements is discarded by
				// the next start tag's reset.
				currText=stringBuilder.toString();
				results.add(currText);
			}
		}

		//1、开始解析
		public void startDocument() throws SAXException {
			super.startDocument();
			results = new ArrayList<String>();
			stringBuilder = new StringBuilder();
		}

		//2、开始标签
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			if (localName.equals("string")) { // 开始标签名为：string
				currText ="";
			}
			// The buffer is reset at every start tag. So for <string>a<b/>c</string> only the text
			// after the last nested tag, c, is kept.
			stringBuilder.setLength(0);
		}

	}
}
