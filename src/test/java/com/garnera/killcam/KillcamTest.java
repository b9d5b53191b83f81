/*
 * JUnit tests that start the stub server with the KillCam plug-in, join players by name and play
 * deaths, respawns, chat, commands and blocked actions through it. They then check messages,
 * locations, game modes, inventories and which players a client no longer sees. Each test calls
 * start first, because KillcamMain's static collections outlive any one server. Steps that happen
 * after a delay are checked with await, and FAST cuts the respawn delay to one second so those
 * waits stay short.
 */
package com.garnera.killcam;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.craftbukkit.entity.CraftPlayer;
import org.bukkit.event.Event;
import org.bukkit.event.block.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.inventory.ItemStack;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class KillcamTest {
	private static final String FAST = "KillCam Mode - Respawn Delay (seconds): 1";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Replaced by each call to start; the Server constructor also points Bukkit.getServer at it.
	 */
	private Server server;

	/** Starts a server with KillCam afresh, after writing these lines into its config.yml if any are given. */
	private void start(String... config) throws Exception {
		// Without these clears, dead players and saved names from an earlier test would leak into
		// the next.
		KillcamMain.deadPlayers.clear();
		KillcamMain.notRespawned.clear();
		KillcamMain.saveNotRespawned.clear();
		// With no lines the file is left as it is, so a config written by an earlier start in the
		// same test survives.
		if (config.length > 0) {
			File file = new File(folder.getRoot(), "plugins/KillCam/config.yml");
			file.getParentFile().mkdirs();
			FileWriter out = new FileWriter(file);
			for (String line : config) out.write(line + "\n");
			out.close();
		}
		server = new Server(folder.getRoot());
		server.load();
	}

	/**
	 * Matches on the end of each message, so any colour or prefix before the text is allowed.
	 */
	private static boolean told(CraftPlayer player, String text) {
		for (String message : player.messages) if (message.endsWith(text)) return true;
		return false;
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 200 times at 25 ms, about five seconds, then asserts once more so a timeout
		// fails the test.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) Thread.sleep(25);
		assertTrue(condition.getAsBoolean());
	}

	/** Kills and respawns the player, then waits until the killcam hides them from the other player. */
	private void killcam(CraftPlayer player, CraftPlayer other) throws InterruptedException {
		// Health 0 fires the death event; respawn acts only on a player whose health is at most 0.
		player.setHealth(0);
		server.respawn(player);
		// The hiding has not happened by the time respawn returns, so the test polls for it.
		await(() -> server.unseenBy(other).contains(player.getName()));
	}

	@Test
	public void startWritesTheDefaultConfigAndTakesKc() throws Exception {
		start();
		// Keys come out in the order of the plug-in's default config, with the delay still at its
		// default of 5.
		assertEquals("Enable KillCam Mode: true\nEnable player messages: true\nEnable DeadPlayer Chat Channel: false\n"
				+ "Enable DeadPlayer Chat Prefix: true\nKillCam Mode - Disable Commands: true\nKillCam Mode - CreativeMode Flying: true\n"
				+ "KillCam Mode - Respawn Delay (seconds): 5\nFind Respawn Location Automatically: true\nSpawn Health: 20\nSpawn Food: 20\n",
				new String(Files.readAllBytes(new File(folder.getRoot(), "plugins/KillCam/config.yml").toPath()), "UTF-8"));
		CraftPlayer alice = server.join("Alice");
		server.chat(alice, "/kc");
		assertTrue(told(alice, "Valid Commands include: respawn, revive"));
	}

	@Test
	public void deathRecordsLocationAndInventory() throws Exception {
		start();
		CraftPlayer alice = server.join("Alice");
		Location there = new Location(10, 64, 5);
		alice.teleport(there);
		alice.getInventory().addItem(new ItemStack("sword"));
		alice.setHealth(0);
		// The recorded location is the very object the player stood at, not a copy.
		assertSame(there, DeadPlayer.getDeadPlayer(alice).deadLocation);
		// The stub clears the inventory right after the death event, so the sword proves it was
		// recorded during that event.
		assertEquals("[sword]", Arrays.toString(DeadPlayer.getDeadPlayer(alice).inventory));
	}

	@Test
	public void killcamModeOffRecordsNothingAndRespawnOnlySetsHealthAndFood() throws Exception {
		start("Enable KillCam Mode: false", "Spawn Health: 10", "Spawn Food: 5");
		CraftPlayer alice = server.join("Alice");
		alice.setHealth(0);
		assertFalse(DeadPlayer.isPlayerDead(alice));
		server.respawn(alice);
		assertEquals(10, alice.getHealth());
		assertEquals(5, alice.getFoodLevel());
		// Neither death nor respawn sends a message when the mode is off.
		assertEquals(0, alice.messages.size());
	}

	@Test
	public void killcamShowsTheDeathSpotHiddenThenRespawns() throws Exception {
		start(FAST, "Spawn Health: 10", "Spawn Food: 5");
		CraftPlayer alice = server.join("Alice"), bob = server.join("Bob");
		Location spawn = alice.getLocation(), there = new Location(10, 64, 5);
		alice.teleport(there);
		killcam(alice, bob);
		// After respawning the player is put back at the spot of death, not at spawn.
		assertSame(there, alice.getLocation());
		assertEquals(GameMode.CREATIVE, alice.getGameMode());
		assertTrue(told(alice, "Respawning in 1 seconds..."));
		// Items picked up during the killcam must not last past it.
		alice.getInventory().addItem(new ItemStack("flower"));
		await(() -> !DeadPlayer.isPlayerDead(alice));
		assertSame(spawn, alice.getLocation());
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertEquals(0, alice.getInventory().getContents().length);
		assertEquals(10, alice.getHealth());
		assertEquals(5, alice.getFoodLevel());
		// Once respawned, Alice is no longer hidden from Bob.
		assertEquals("[]", server.unseenBy(bob).toString());
	}

	@Test
	public void deadPlayerCannotAct() throws Exception {
		start();
		CraftPlayer alice = server.join("Alice"), bob = server.join("Bob");
		alice.setHealth(0);
		// Each of these six actions by the dead player is cancelled and sends one message, hence 6
		// below.
		for (Event event : new Event[] { new BlockPlaceEvent(alice), new BlockBreakEvent(alice), new PlayerDropItemEvent(alice),
				new PlayerInteractEvent(alice), new EntityDamageByEntityEvent(alice, bob), new PlayerCommandPreprocessEvent(alice) })
			assertFalse(server.act(event));
		assertEquals(6, alice.messages.size());
		// These three are cancelled without a message, so the count stays at 6.
		for (Event event : new Event[] { new PlayerPickupItemEvent(alice), new EntityDamageEvent(alice), new EntityTargetEvent(alice) })
			assertFalse(server.act(event));
		assertEquals(6, alice.messages.size());
		// A living player damaging someone is not blocked.
		assertTrue(server.act(new EntityDamageByEntityEvent(bob, bob)));
	}

	@Test
	public void deadChatChannelReachesOnlyTheDead() throws Exception {
		start("Enable DeadPlayer Chat Channel: true");
		CraftPlayer alice = server.join("Alice"), bob = server.join("Bob");
		alice.setHealth(0);
		server.chat(alice, "boo");
		assertEquals("[\u00A77(DEAD) Alice: boo]", alice.messages.toString());
		assertEquals(0, bob.messages.size());
	}

	@Test
	public void deadChatPrefixReachesEveryoneWhole() throws Exception {
		start();
		CraftPlayer alice = server.join("Alice"), bob = server.join("Bob");
		alice.setHealth(0);
		server.chat(alice, "100% dead");
		// Server.chat passes the message through String.format; the % in the text must reach Bob
		// whole rather than be read as a format specifier.
		assertEquals("[\u00A77(DEAD) Alice: 100% dead]", bob.messages.toString());
	}

	@Test
	public void joiningHidesTheDeadAndRespawnsThoseMissedWhileAway() throws Exception {
		start(FAST);
		CraftPlayer alice = server.join("Alice"), bob = server.join("Bob");
		killcam(alice, bob);
		server.quit(alice);
		// Carol, joining after Alice left, is still made not to see her.
		assertEquals("[Alice]", server.unseenBy(server.join("Carol")).toString());
		// The one-second delay runs out while Alice is away, so she lands in notRespawned.
		await(() -> KillcamMain.notRespawned.contains(alice));
		server.join("Alice");
		assertFalse(DeadPlayer.isPlayerDead(alice));
		// Rejoining brings her back at once.
		assertTrue(told(alice, "You have Respawned!"));
	}

	@Test
	public void restartKillsTheSavedDeadWhoRespawnAtOnce() throws Exception {
		start("Spawn Health: 10", "Spawn Food: 5");
		// stop runs onDisable, which saves Alice's name under "Not Respawned".
		server.join("Alice").setHealth(0);
		server.stop();
		// No lines given, so the config.yml with Spawn Health 10, Spawn Food 5 and the saved name
		// is kept.
		start();
		CraftPlayer alice = server.join("Alice");
		assertTrue(DeadPlayer.isPlayerDead(alice));
		server.respawn(alice);
		assertFalse(DeadPlayer.isPlayerDead(alice));
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertEquals(10, alice.getHealth());
		assertEquals(5, alice.getFoodLevel());
		// The name is dropped once the player has respawned.
		assertFalse(KillcamMain.saveNotRespawned.contains("Alice"));
	}

	@Test
	public void kcRespawnNeedsPermissionANameAndADeadPlayer() throws Exception {
		start();
		CraftPlayer alice = server.join("Alice"), bob = server.join("Bob");
		server.chat(alice, "/kc respawn Bob");
		assertTrue(told(alice, "You do not have permission to use this!"));
		alice.setOp(true);
		server.chat(alice, "/kc respawn");
		assertTrue(told(alice, "Use this instead: /kc respawn <playername>"));
		assertTrue(told(alice, "/kc respawn <playername> or /kc revive <playername>"));
		server.chat(alice, "/kc respawn Bob");
		assertTrue(told(alice, "The player specified is either not online, or not dead."));
		killcam(bob, alice);
		server.chat(alice, "/kc respawn Bob");
		assertTrue(told(alice, "Bob has been respawned!"));
		assertFalse(DeadPlayer.isPlayerDead(bob));
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
		// Bob is dead but the server has not respawned him; the command must still leave him a
		// location.
		bob.setHealth(0);
		server.chat(alice, "/kc respawn Bob");
		assertNotNull(bob.getLocation());
		server.quit(bob);
	}

	@Test
	public void kcReviveGivesBackTheInventoryWhereThePlayerStands() throws Exception {
		start();
		CraftPlayer alice = server.join("Alice"), bob = server.join("Bob");
		alice.setOp(true);
		bob.getInventory().addItem(new ItemStack("sword"));
		killcam(bob, alice);
		Location flown = new Location(3, 70, 3);
		bob.teleport(flown);
		server.chat(alice, "/kc revive Bob");
		assertTrue(told(alice, "Bob has been revived!"));
		// The sword comes back although the stub emptied the inventory at death.
		assertEquals("[sword]", Arrays.toString(bob.getInventory().getContents()));
		// Revive keeps the player where he flew to during the killcam, not at the death spot.
		assertSame(flown, bob.getLocation());
		assertFalse(DeadPlayer.isPlayerDead(bob));
		server.quit(bob);
	}

	@Test
	public void kcUnknownSubcommandNamesTheValidOnes() throws Exception {
		start();
		CraftPlayer alice = server.join("Alice");
		server.chat(alice, "/kc fly");
		assertTrue(told(alice, "Command not recognized. Valid Commands include: respawn, revive"));
	}
}
