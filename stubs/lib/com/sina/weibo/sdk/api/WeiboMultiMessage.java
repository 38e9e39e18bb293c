// Stand-in for the Weibo SDK's WeiboMultiMessage: the text and web page of one share.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public WebpageObject mediaObject;
}
