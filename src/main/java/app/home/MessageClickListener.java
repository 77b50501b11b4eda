package app.home;

/**
 * The header's 消息 icon: the user's messages, which are the replies to their feedback (as 客服 shows them).
 */
public class MessageClickListener extends ServiceClickListener {
    public MessageClickListener(UserCenterFragment fragment) {
        super(fragment);
    }
}
