// Stand-in for Minecraft 1.7.10's client player (bjk): position now (s, t, u) and at the last
// tick (S, T, U), yaw (y); chat lines that it is shown are recorded.
package unnamed;

public class bjk {
    public double s, t, u, S, T, U;
    public float y;

    public void a(fq message) { bao.B().note("chat " + message.text); }
}
