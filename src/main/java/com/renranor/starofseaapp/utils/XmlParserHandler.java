package com.renranor.starofseaapp.utils;

import com.renranor.starofseaapp.bean.CityModel;
import com.renranor.starofseaapp.bean.DistrictModel;
import com.renranor.starofseaapp.bean.ProvinceModel;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省市区 XML (assets/province_data.xml) 的 SAX 处理器。
 * The file looks like
 * <pre>
 * &lt;root&gt;
 *   &lt;province name="北京市"&gt;
 *     &lt;city name="北京市"&gt;
 *       &lt;district name="东城区" zipcode="100010"/&gt;
 *     &lt;/city&gt;
 *   &lt;/province&gt;
 * &lt;/root&gt;
 * </pre>
 * Provinces, cities and districts keep file order. A city or district outside its parent element
 * is skipped.
 */
public class XmlParserHandler extends DefaultHandler {

    /**
     * Replaced at startDocument, so each parse fills a new list and a list taken before keeps its
     * contents.
     */
    private List<ProvinceModel> provinceList = new ArrayList<ProvinceModel>();
    private ProvinceModel provinceModel;
    private CityModel cityModel;

    public XmlParserHandler() {
    }

    /**
     * Valid once SAXParser.parse has returned.
     */
    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startDocument() throws SAXException {
        provinceList = new ArrayList<ProvinceModel>();
        provinceModel = null;
        cityModel = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        String tag = elementName(localName, qName);
        if ("province".equals(tag)) {
            // A province joins the list only at its end tag, so a province that is never closed is
            // dropped.
            provinceModel = new ProvinceModel(attributes.getValue("name"), new ArrayList<CityModel>());
        } else if ("city".equals(tag)) {
            if (provinceModel != null) {
                // Districts go straight into the current city; the city joins its province only at
                // its end tag.
                cityModel = new CityModel(attributes.getValue("name"), new ArrayList<DistrictModel>());
            }
        } else if ("district".equals(tag)) {
            if (cityModel != null) {
                // A missing name or zipcode attribute comes through as null.
                cityModel.getDistrictList().add(
                        new DistrictModel(attributes.getValue("name"), attributes.getValue("zipcode")));
            }
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String tag = elementName(localName, qName);
        if ("city".equals(tag)) {
            if (provinceModel != null && cityModel != null) {
                provinceModel.getCityList().add(cityModel);
            }
            // Reset on every city end tag, so a district after it and before the next city is
            // skipped.
            cityModel = null;
        } else if ("province".equals(tag)) {
            if (provinceModel != null) {
                provinceList.add(provinceModel);
            }
            // Reset on every province end tag, so a city outside a province is skipped.
            provinceModel = null;
        }
    }

    /**
     * Without namespace awareness (the SAXParserFactory default) the name comes in qName and
     * localName is empty.
     */
    private static String elementName(String localName, String qName) {
        return (localName != null && localName.length() > 0) ? localName : qName;
    }
}
