/*
 * Loads trophy definitions from an XML asset into a Quest array that grows by one per entry, and
 * tracks their progress. loadTrophies creates the static instance and fills it through
 * parseTrophyXml, which skips entries with unknown codes, missing required attributes or unknown
 * materials. refreshTrophies and notifyTrophyRange update each trophy's readiness and then try to
 * claim those not done. getTrophyInfos and countCompleted read the results for display.
 */
package com.valberen.treasureminerfree;

import com.cerberus.LangUtil;

class TrophyManager
{
	static TrophyManager instance;

	Quest[] trophies = new Quest[0];
	int trophyCount = 0;
	
	public static void loadTrophies(String path)
	{
		instance = (new TrophyManager()).self();

		instance.parseTrophyXml(path);
	}

	/**
	 * Checks indexes first through first+count inclusive, so (5, 2) checks 5, 6 and 7. It plays at
	 * most one trophy sound per call. If the range runs past trophyCount it returns -1, after
	 * playing the sound if anything was claimed.
	 */
	public final int notifyTrophyRange(int first, int count)
	{
		int last = first + count;
		int unlocked = 0;

		for (; first <= last; ++first)
		{
			if (first >= trophyCount)
			{
				if (unlocked == 1)
					Engine.playSound("trophy", false, true);

				return -1;
			}

			if (!trophies[first].ready)
				trophies[first].updateReady();

			if (!trophies[first].done && trophies[first].tryClaim(false) == 1)
				unlocked = 1;
		}

		if (unlocked == 1)
			Engine.playSound("trophy", false, true);

		return 0;
	}

	/**
	 * Returns -1 for an unknown name. parseTrophyXml skips the entry when this is its type, and
	 * adds no requirement when this is its availability.
	 */
	public final int parseTypeCode(String type)
	{
		int code = -1;
		if (type.compareTo("res") == 0)
			code = 1;
		else if (type.compareTo("map") == 0)
			code = 2;
		else if (type.compareTo("artefact") == 0)
			code = 3;
		else if (type.compareTo("craft") == 0)
			code = 4;
		else if (type.compareTo("depth") == 0)
			code = 5;
		else if (type.compareTo("respick") == 0)
			code = 6;

		return code;
	}

	/**
	 * Passes silent through to tryClaim. Unlike notifyTrophyRange, it plays no sound.
	 */
	public final int refreshTrophies(boolean silent)
	{
		for (int index = 0; index <= trophyCount - 1; ++index)
		{
			if (!trophies[index].ready)
				trophies[index].updateReady();

			if (!trophies[index].done)
				trophies[index].tryClaim(silent);
		}

		return 0;
	}

	public final void updateAll()
	{
		if (ArrayUtil.lengthOf(trophies) <= 0)
			return;
		Quest[] trophiesArray = trophies;
		for (int index = 0; index < ArrayUtil.lengthOf(trophiesArray); ++index)
		{
			Quest trophy = trophiesArray[index];
			trophy.validate();
		}

	}

	/**
	 * Returns -1 for an unknown reward, which makes parseTrophyXml skip the entry.
	 */
	public final int parseRewardType(String reward)
	{
		int code = -1;
		if (reward.compareTo("money") == 0)
			code = 1;
		else if (reward.compareTo("trophyupgrade") == 0)
			code = 2;
		else if (reward.compareTo("unlock") == 0)
			code = 3;

		return code;
	}

	public final TrophyManager self()
	{
		return this;
	}

	/**
	 * Builds one label per listed trophy; with all false, trophies not yet ready or already
	 * claimed are dropped unless App.showAll is set.
	 */
	public final Label[] getTrophyInfos(boolean all)
	{
		Label[] infos = new Label[0];
		infos = (Label[]) ArrayUtil.resizeArray(infos, trophyCount, Label.class);
		int count = 0;

		for (int index = 0; index <= trophyCount - 1; ++index)
		{
			if (!all && (!trophies[index].ready && !App.showAll || trophies[index].claimed && !App.showAll))
				continue;
			++count;
			infos[count - 1] = (new Label()).self();
			infos[count - 1].label = Engine.context.getText(trophies[index].nameCode);
			infos[count - 1].frame = trophies[index].symbol;
			infos[count - 1].goalType = trophies[index].goalType;
			infos[count - 1].value = trophies[index].getProgressPercent();
			infos[count - 1].tooltip = trophies[index].caption;
			infos[count - 1].imagePath = trophies[index].iconName;
		}

		infos = (Label[]) ArrayUtil.resizeArray(infos, count, Label.class);
		return infos;
	}

	/**
	 * Grows the array by one on each call and returns the new slot's index.
	 */
	public final int addTrophy()
	{
		++trophyCount;
		trophies = (Quest[]) ArrayUtil.resizeArray(trophies, trophyCount, Quest.class);
		trophies[trophyCount - 1] = (new Quest()).reset();
		return trophyCount - 1;
	}

	public final boolean parseTrophyXml(String path)
	{
		// The path variable is reused to hold the loaded text. Empty text ends parsing with false.
		path = AssetLoader2.loadString(path);
		if (path.compareTo("") == 0)
			return false;
		XmlDocument document = XmlLoader.parse(path);
		if (document == null)
			return false;
		XmlElement root = document.getChildren("trophy");
		if (root == null)
			return false;
		int index = -1;
		// Keeps its value for entries whose availability type names no material
		int availMaterial = 0;

		for (NodeIterator children = root.iterator(); children.hasNext(); )
		{
			XmlNode node = children.next();
			int type = parseTypeCode(node.getAttribute("type", ""));
			int reward = parseRewardType(node.getAttribute("reward", ""));
			String rewardSymbol = node.getAttribute("rsym", "hudsymbolmoney");
			// A missing attribute keeps its default "-1", which the skip check below rejects.
			int need = LangUtil.parseInt(node.getAttribute("need", "-1").trim());
			int rewardValue = LangUtil.parseInt(node.getAttribute("rvalue", "-1").trim());
			int language = LangUtil.parseInt(node.getAttribute("language", "-1").trim());
			int symbol = LangUtil.parseInt(node.getAttribute("symbol", "-1").trim());
			String message = node.getAttribute("msg", "");
			// The default "-1" is not a known type name, so a missing attribute gives no
			// requirement.
			int availType = parseTypeCode(node.getAttribute("available", "-1"));
			String endMessage = node.getAttribute("endmsg", "");
			String androidName = node.getAttribute("android", "");
			if (type == -1 || reward == -1 || need == -1 || message.compareTo("") == 0 || rewardValue == -1 || language == -1 || symbol == -1)
				continue;
			int material;
			if (type == 1)
			{
				// Type 1 materials are looked up by ShopItem id, and type 3 through
				// ItemDefinition. An unknown material skips the entry before addTrophy, so no
				// empty slot is left.
				material = ShopItem.idOf(node.getAttribute("material", ""));
				if (material == -1)
					continue;

				index = addTrophy();
				trophies[index].configure(type, need, material, reward, rewardValue, rewardSymbol, language, symbol, message);
				trophies[index].setMessage(endMessage);
				trophies[index].setName(androidName);
			}
			else if (type == 3)
			{
				material = ItemDefinition.indexOfItem(node.getAttribute("material", ""));
				if (material == -1)
					continue;

				index = addTrophy();
				trophies[index].configure(type, need, material, reward, rewardValue, rewardSymbol, language, symbol, message);
				trophies[index].setMessage(endMessage);
				trophies[index].setName(androidName);
			}
			else
			{
				index = addTrophy();
				trophies[index].configure(type, need, -1, reward, rewardValue, rewardSymbol, language, symbol, message);
				trophies[index].setMessage(endMessage);
				trophies[index].setName(androidName);
			}

			if (availType != -1)
			{
				// availsum is passed on as -1 when absent.
				int availSum = LangUtil.parseInt(node.getAttribute("availsum", "-1").trim());
				if (availType == 1)
					availMaterial = ShopItem.idOf(node.getAttribute("availmat", ""));
				else if (availType == 3)
					availMaterial = ItemDefinition.indexOfItem(node.getAttribute("availmat", ""));

				trophies[index].setRequirement(availType, availMaterial, availSum);
			}
		}

		return true;
	}

	/**
	 * Counts trophies whose done flag is set.
	 */
	public final int countCompleted()
	{
		int count = 0;

		for (int index = 0; index <= trophyCount - 1; ++index)
			if (trophies[index].done)
				++count;

		return count;
	}
}
