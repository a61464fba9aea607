/*
 * Adapts HubLayout.Canvas to the HubDraw helpers, forwarding each call unchanged. trim delegates
 * width-limited text cutting to bao.B().l.a.
 */
package unnamed;

import br.com.lorrotra.hubui.HubLayout;

final class HubCanvas implements HubLayout.Canvas {
    public void rect(int x,int y,int w,int h,int color){ HubDraw.rect(x,y,w,h,color); }
    public void box(int x,int y,int w,int h,int fill,int edge){ HubDraw.box(x,y,w,h,fill,edge); }
    public void text(String text,int x,int y,int color){ HubDraw.text(text,x,y,color); }
    public void image(String path,int x,int y,int w,int h){ HubDraw.image(path,x,y,w,h); }
    public String trim(String text,int width){ return bao.B().l.a(text,width); }
}
