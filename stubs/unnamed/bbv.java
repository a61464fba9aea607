// Stand-in for Minecraft 1.7.10's GuiIngame (bbv): holds the chat.
package unnamed;

public class bbv {
    private final bcc chat = new bcc();

    public bcc b() { return chat; }
}
