// Stand-in for Minecraft 1.7.10's EntityLivingBase (sv).
package unnamed;

public class sv {}
