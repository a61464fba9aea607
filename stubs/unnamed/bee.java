// Stand-in for Minecraft 1.7.10's main menu (bee).
package unnamed;

public class bee extends bdw {}
