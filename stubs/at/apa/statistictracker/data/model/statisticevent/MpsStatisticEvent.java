// Stand-in for the publisher's statistics library (at.apa.statistictracker): an MPS event with the
// fields the app sets; the time spent on an article is its duration.
package at.apa.statistictracker.data.model.statisticevent;

public class MpsStatisticEvent extends StatisticEvent {
    private final String appId;
    private final String analyticsId;
    private Integer duration;
    private String schemaVersion;
    private String topic;
    private String referer;
    private String articleImpressionFeedCode;
    private String sessionId;
    private String sessionNumber;
    private String pushToken;
    private String appVersion;
    private String articleTitle;
    private String customerCode;
    private String category;
    private String url;
    private String podcastTitle;
    private String sessionIdentifier;
    private String shelfName;
    private String loginType;
    private Integer fontSize;
    private String networkStatus;
    private String label;
    private Float scrollPercent;

    public MpsStatisticEvent(String appId, String analyticsId, String name) {
        super(name);
        this.appId = appId;
        this.analyticsId = analyticsId;
    }

    public String getAppId() { return appId; }
    public String getAnalyticsId() { return analyticsId; }
    public Integer getDuration() { return duration; }
    public void setTimeSpentOnArticle(Integer seconds) { this.duration = seconds; }
    public String getSchemaVersion() { return schemaVersion; }
    public void setSchemaVersion(String schemaVersion) { this.schemaVersion = schemaVersion; }
    public String getTopic() { return topic; }
    public void setTopic(String topic) { this.topic = topic; }
    public String getReferer() { return referer; }
    public void setReferer(String referer) { this.referer = referer; }
    public String getArticleImpressionFeedCode() { return articleImpressionFeedCode; }
    public void setArticleImpressionFeedCode(String articleImpressionFeedCode) { this.articleImpressionFeedCode = articleImpressionFeedCode; }
    public String getSessionId() { return sessionId; }
    public void setSessionId(String sessionId) { this.sessionId = sessionId; }
    public String getSessionNumber() { return sessionNumber; }
    public void setSessionNumber(String sessionNumber) { this.sessionNumber = sessionNumber; }
    public String getPushToken() { return pushToken; }
    public void setPushToken(String pushToken) { this.pushToken = pushToken; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getArticleTitle() { return articleTitle; }
    public void setArticleTitle(String articleTitle) { this.articleTitle = articleTitle; }
    public String getCustomerCode() { return customerCode; }
    public void setCustomerCode(String customerCode) { this.customerCode = customerCode; }
    public String getCategory() { return category; }
    public void setCategory(String category) { this.category = category; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getPodcastTitle() { return podcastTitle; }
    public void setPodcastTitle(String podcastTitle) { this.podcastTitle = podcastTitle; }
    public String getSessionIdentifier() { return sessionIdentifier; }
    public void setSessionIdentifier(String sessionIdentifier) { this.sessionIdentifier = sessionIdentifier; }
    public String getShelfName() { return shelfName; }
    public void setShelfName(String shelfName) { this.shelfName = shelfName; }
    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public Integer getFontSize() { return fontSize; }
    public void setFontSize(Integer fontSize) { this.fontSize = fontSize; }
    public String getNetworkStatus() { return networkStatus; }
    public void setNetworkStatus(String networkStatus) { this.networkStatus = networkStatus; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public Float getScrollPercent() { return scrollPercent; }
    public void setScrollPercent(Float scrollPercent) { this.scrollPercent = scrollPercent; }
}
