/*
 * Shortens display text: a string over ten characters keeps its first ten plus six dots, and null
 * passes through.
 */
package hk.velvenia.appollo.common.helper;

/**
 * @Describe 公共使用的方法
 */
public class CommonHelper
{
    /**
     * 省略文字
     * @param text 文字
     */
    public static String ellipsize(String text)
    {
        if(text != null && text.length() > 10)
        {
            text = text.substring(0, 10) + "......";
        }
        return text;
    }
}
