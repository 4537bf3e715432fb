package tv.douyu.view.activity;

/**
 * The promotion banner's page (MainActivity.download): a web page screen showing the "url" and "title" extras.
 */
public class PromotionWebActivity extends WebActivity {
}
