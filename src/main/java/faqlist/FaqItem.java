package faqlist;

/**
 * One FAQ entry: its title, the page name under assets/faq (without ".htm") and its type.
 */
public class FaqItem {
    public String title;
    public String htmlName;
    public int type;

    public FaqItem(String title, String htmlName, int type) {
        this.title = title;
        this.htmlName = htmlName;
        this.type = type;
    }
}
