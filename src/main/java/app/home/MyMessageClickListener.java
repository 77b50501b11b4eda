package app.home;

/**
 * The 我的消息 row: the user's messages, which are the replies to their feedback (as 客服 shows them).
 */
public class MyMessageClickListener extends ServiceClickListener {
    public MyMessageClickListener(UserCenterFragment fragment) {
        super(fragment);
    }
}
