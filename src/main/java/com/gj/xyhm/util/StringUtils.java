/*
 * Two text helpers: one sets every HTML img to full width with auto height, the other turns
 * numeric text into an int.
 */
package com.gj.xyhm.util;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class StringUtils {

    public static String getNewContent(String htmltext){
        // Jsoup wraps a fragment in html/head/body, so the whole document is returned.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width","100%").attr("height","auto");
        }
        return doc.toString();
    }

    public static int String2Int(String strNum) {
        int num = 0;
        try {
            // Parses as a double and truncates toward zero, so "3.9" gives 3 and "-2.5" gives -2.
            // Out-of-range values saturate at the int limits.
            num = Double.valueOf(strNum).intValue();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return num;
    }
}
