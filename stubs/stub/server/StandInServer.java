package stub.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A stand-in for the game's server, not the real one: a small program that keeps the game's state
 * in memory (accounts, characters, farms with growing crops, animals, items, money, shops, friends,
 * mail, families, rankings, game-centre rooms) and answers each request of the client from that
 * state, so that the client can be run and tested on this machine.
 *
 * Start: java -cp target/classes stub.server.StandInServer PORT   (add -v to log every packet)
 *
 * Where the table leaves a choice open, the stand-in does this: MAP carries mapType 100 for every
 * ordinary map, the tutorial stage (0..15) on the own farm of a character in its tutorial and 16
 * (the village chief's story scene) on its first village map after it, scene 0 on a farm (own
 * or a friend's, told apart by ownerId) and 1 on a village map; the option key (-23/4) answers with
 * a CHOICE menu of places and services (values 1..32, answered with -24; 17 the recipe book,
 * 18 the crafting grid, 19 the Osin's bag; 11 "Đua ngựa" takes the player to the race track, village
 * map 10, with its crowd and ticket screen: OPEN 66; the round's race runs two minutes later, sooner
 * by stub.growth, and a ticket on the winner pays 100 Dina times its odds; 22..29 the screens only the
 * server opens: 17, 18, 19, 23, 25, 26, 27 and 45, B.4; 30 the lucky draw, 31 the ride icons (NUMBERS 2 +
 * OPEN 63, with a bicycle in the bag); 32 the ingredient list; 50 the guest list, for the groom or
 * the bride in the wedding hall: LIST 8 of the players there, OPEN 51); the game-centre room
 * list (3) has one line per card table ("Bàn N - cược BET - PLAYERS/SEATS") or, for the crab trap
 * and the sliding board, one line ("... chơi ngay"), and request 4 carries the index of the line
 * picked; joinRoom (5) takes a player id (the table that player sits at) or a table number N.
 * Crab trap and sliding board rooms are one-seat rooms of their own; a card table with a single
 * player gets a simple opponent that plays by the same rules. Each game is charged and paid in the
 * currency its screen names: card bets and the crab trap's stones and prizes in Gold, the sliding
 * board's reward and race tickets in Dina (the third currency of STATE). NPC shops, market stalls,
 * quest rewards and the daily reward are in Gold too (the first of the two balances the shop and
 * stall screens show; goods cells carry their unit price and currency 0 in progress and quality).
 * Top-up is never paid. The game clock (STATE's hour and minute) runs one game minute per 15 real
 * seconds, the pace of the client's own clock. Clothes bought in a shop (items 501..506) last 7 days
 * (a day of timed items is 24 real minutes; shorter by stub.growth): the bag and warehouse cells
 * tell the days left in their title and carry quantity 0 once run out (the client then offers
 * "Gia hạn" on screens 8 and 56; on 55 for a quantity 0..16); -69/-70/-71 add 7 days for 10 Gold.
 * The option menu's 32 "Nguyên liệu" opens the ingredient list (OPEN 24, then OPEN 69).
 *
 * WIRE TABLE (the one NetClient and ScreenRouter follow)
 *
 * ## 0. Framing (both directions)
 *
 *     byte   command        signed
 *     int    length         payload bytes only, big-endian
 *     byte[] payload        DataOutputStream encodings: byte, short (2), int (4), boolean (1 byte 0/1),
 *                           UTF = writeUTF (unsigned short length + modified UTF-8); a null String is written as "".
 *
 * Encodings used below: `b`=byte, `s`=short, `i`=int, `z`=boolean, `u`=UTF, `b[]`= byte count n then n bytes.
 *
 * Id spaces:
 * * negative ids = the main game. A request's reply reuses the request's id (same command byte).
 *   Server-initiated main-game messages use their own id -128 (part B).
 * * positive ids = the game centre (rooms, card game, crab trap, 2048). The client's handlers
 *   (BaseMsgHandler and subclasses) parse 3,5,6,8,9,11,13,15,16,17,18,19,22 as the code already does.
 *   Game-centre requests carry positive ids too (like the code's own start request 9). The free negative
 *   ids are too few for every request plus the server's own messages, and a game-centre request is
 *   answered by a game-centre message anyway.
 *
 * ## A. Requests (client -> server)
 *
 * Method = NetClient method (after pointing synonyms at one name). W = the client shows a waiting box
 * right after it, so the server MUST answer (any reply with that id ends the wait, see part B).
 *
 * ### A.1 Ids the code itself writes (kept)
 *
 * | id | method / caller | payload |
 * |---|---|---|
 * | generic | `sendCommand(int cmd, int value)` (also what was `send(cmd,v)`, `sendRequest(cmd<0,v)`, `showMessage(-11,0)`, `sendPair(9,-1)`) | `b value` under command `cmd` |
 * | -10 | `requestItemAction(byte -10, byte 3, int mode, int index, int qty)` (was also `sendPurchase`) | `b 3, i mode (0 take warehouse cell index out, 1 put bag cell index in), i index, i qty`: the warehouse's quantity box (screen 8, or 44 the FAM warehouse) |
 * | -7 | `sendPlayerAction(int id, byte -7, byte sub)` (sub 11 TradeRequestAction; sub 10 TradeListEntryAction, was `sendTradeAction`) | `b sub, i id` under command -7 |
 * | -14 | answer of a server text-input dialog (SendInputAction) | `b type, u text` |
 * | -24 | answer of a server choice menu (SendChoiceAction) | `b value, u text` |
 *
 * Generic `(cmd, value)` pairs sent by the code (payload = one byte value):
 * -6/3 close NPC talk text (CloseAction); -7/3 NPC 202; -11/0 not enough money (GameScreen.notEnoughMoney);
 * -11/7 sign (NPC -100); -11/25 countdown `badgeCountdown` ran out (timer); -19/0 NPC 200; -20/0 NPC 218;
 * -20/t tab t of screen 9 (`tabRequestIds`); -21/0 NPC 203; -22/2 NPC 0 talk; -22/4 AcceptAction;
 * -22/6 StallLeftAction, ClearStallAction; -22/7 search (SearchCommand); -23/4 option key / NPC 212;
 * -25/4 W cook by recipe (CookByRecipeCommand, QuantityPromptOkAction); -26/3 W NPC 206 "Mua đá linh hồn" (buys one wind soul stone); -26/4 W NPC 207;
 * -26/9 NPC 209; -26/10 NPC 208; -28/2 NPC 210 (tutorial); -28/3 NPC 211; -29/2 NPC 213;
 * -32/0 W, -32/2 W (map object 214, HarvestPondAction/ViewPondAction); -36/10 action timer ran out;
 * -40/5 NPC 216; -42/0 ExpandFamWarehouseAction; -42/1 ExpandBagAction; -42/3 ExpandOsinBagAction; -42/4 StallUnlockSlotAction; -42/1|2 (2 on screen 8) the warehouse's extra slots; -26/5 W ShowTextCommand (NPC 207); -28/4 W ExpandCommand, -28/5 W ExpandCommand2 (NPC 210/211 expand the farm); -50/4 W leave ceremony or race view (answer: STATE, then MAP); -62/2 refresh / -62/3 search
 * (candidate list); -63/2 close ranking; game centre 9/n: crab start with n extra stones
 * (CrabStartAction), 9/-1: 2048 start (NextRoundAction).
 *
 * ### A.2 Main-game requests with their own ids
 *
 * | id | method | payload | caller / trigger | W |
 * |---|---|---|---|---|
 * | -1 | `login(String user, String pass, String version)` | u user, u pass, u version | LoginScreen.connect | busy |
 * | -2 | `sendAccount(int action, String user, String pass, String code, int refId, String deviceId)` | b action (0 register, 1 change password, 2 forgot password), u user, u pass, u code, i refId, u deviceId | RegisterCommand, ChangePasswordCommand, ForgotPasswordCommand | W |
 * | -3 | `sendPosition()` | s x, s y, b direction, b state (local Player; state 9: a step starts there, the player ends it a tile on) | walking (GameScreen key handling; a step a wall stops is told again with state 8) | |
 * | -4 | `sendAction(int act, int target)` | b act (1 cast/use, 2 pull, 4 stop), i target | GameScreen field keys while Player.target is set (VALUE 34: the rod used by the pond, -74): 1 casts (1 energy; STATE), 2 lands a fish in the bag (STATE, bag, MESSAGE) | |
 * | -5 | `sendTutorialStep(int step)` | b step (the stage reached: stage + 1 at a stage's end, stages 2 and 8 on an arrival, 12 also when a food is eaten; 17 the end of the story scene) | tutorial script (GameScreen.update); answer: what the stage reached waits for (B.5) | |
 * | -8 | `requestScreen(int scene)` | b scene (0 own farm, 7 after a visit, else FarmGrid scene) | GameScreen.enterScreen | |
 * | -9 | `sendReturnToMap(int value)` | b value (1 = back to the main map) | GameScreen.returnToMap | W |
 * | -12 | `sendMapEntry(int index)` | i index | MenuEntry (map entry sprite) | W |
 * | -13 | `sendZone(int zone)` | b zone | ZoneSelectAction | |
 * | -15 | `sendMode(int mode)` | b mode | MapCharacter NPC 217 | |
 * | -16 | `requestView(int view)` | b view | MarryCommand (NPC 201 "Kết hôn"); answer: LIST 1 of the married couples; to the groom or bride of a wedding: the wedding hall (VALUE 10/11 owners, MAP of scene 12 on the own altar spot, NUMBERS 4 altar spots, WEDDING, OPEN 67); to anyone else while a wedding is held: that hall, to watch (below the altar) | |
 * | -17 | `setMode(int op, byte value)` | b op (0), b value (the mode: 1 on foot, 2 by bicycle) | SetModeOneAction/SetModeTwoAction (the ride icons 17, 18 of OPEN 63); answer: MESSAGE | |
 * | -18 | `sendPlotAction(int plot, int action, int slot)` | b plot, b action (0 remove, 1 water, 2 plant, 3 fertilize, 4 sickle), i slot (owned-item slot or -1) | GameScreen plot actions | |
 * | -27 | `requestCropInfo(int cropId, int plot)` | b cropId, b plot | GameScreen.plantSeed (crop images not loaded) | |
 * | -30 | `sendTill(int plot)` | b plot | GameScreen till | |
 * | -31 | `sendToolUse(int plotId)` | i plotId | hammer / axe on a PlotWidget | |
 * | -33 | `sendUseItem(int plot, int tool, int arg)` | b plot, b tool, i arg | ConfirmRemovePlantAction, ConfirmUprootAction: the answer to "destroy this crop?" (tool 0 a crop just sown, 5 a crop, 6 a tree); the stand-in uproots like -18 action 0 | |
 * | -34 | `removeSlot(int plot)` | b plot | Plant (crop with a level reached stage 3) | |
 * | -35 | `useItem(int op, int index)` | b op, i index | Fire on a crop timer tag | |
 * | -37 | `plantSeed(int count)` | i count | DepositStackAction | |
 * | -38 | `sendActorCommand(int op, int type, int id)` | b op (10 idle, 11 busy, 12 info, 13 secondary, 15 improve), b type, i id | farm-object actions | W (10,11,12,15) |
 * | -39 | `sendAction(int op, int id, int kind)` | b op (10, 11, 13), i id, b kind | same actions on a friend's farm | |
 * | -41 | `sendActorTrade(int id, int type)` | i id, b type | SellAnimalAction (icon 4 of an actor of type 3: the stand-in sells the animal) | W |
 * | -43 | `sendFishCommand(int op, int id)` | b op, i id | StockFishAction (feed screen 31) | |
 * | -44 | `sendShopRequest(int shop)` | b shop | NPC 100..199 | |
 * | -45 | `requestShopAction(int op, int value, int qty)` (was also `sendAmount`) | b op (2 sell from menuItems, 3 use from warehouseSlots), i value (index or item key), i qty | GameScreen.depositToFamWarehouse/withdrawFromFamWarehouse, ShopQuantityCommand, ConfirmQuantityCommand | W |
 * | -46 | `requestStockItem(int index, int qty)` (was also `sendUseQuantity`) | i index, i qty | harvest/store, QuantityInputAction | W |
 * | -47 | `requestPlaceItem(int index, int qty)` (was also `sendUseItem(idx,n)`) | i index, i qty | screen state 2 place, UseQuantityAction | W |
 * | -48 | `requestTransferItem(int screen, int index, int qty)` (was also `sendTransfer`) | i screen, b index, b qty | screen state 55, UseQuantityAction | W |
 * | -49 | `requestUseItem(int icon, int kind, int qty)` (was also `sendItemQuantity(slotId,counter,n)`) | i icon, i kind, i qty | GameScreen, QuantityInputAction | W |
 * | -51 | `sendItemAction(int target, int index, int qty)` (was also `sendItemQuantity(currentScreen,idx,n)`) | i target, i index, i qty | openQuantityDialog, ConfirmQuantityAction | |
 * | -52 | `sendSellOrder(int index, int qty, int price)` | i index, i qty, i price | SellSubmitAction | |
 * | -53 | `sendItem(int index)` | i index | PurchaseAction, ConfirmedPurchaseAction | |
 * | -54 | `sendItem(byte kind, int itemId)` | b kind, i itemId (equipSlots[i].iconIndex) | BuyYesCommand, BuyAltYesCommand, FieldGridLeftAction | |
 * | -55 | `send(byte kind, int id)` | b kind, i id | SecondaryExtraAction | |
 * | -56 | `sendConfirm(int index)` | i index | ActionConfirmSell, ActionConfirmSellFromMenu | |
 * | -57 | `sendSelection(int index)` | i index | SelectAction, NextLevelAction | |
 * | -58 | `sendSelection(int type, int value)` | b type (0 ItemSlot id, 2 recipe book pager: value 0 page back, 1 page on), i value | UpgradeSelectAction, RecipeBookPageAction | |
 * | -59 | `sendSelection(int op, int key, int value)` | b op, i key (the challenged player's id, told the outcome), b value (duel move: 0 scissors "Kéo", 1 hammer "Búa", 2 sack "Bao", -1 give up) | Select{First,Second,Third,None}Action | |
 * | -60 | `sendIndexCommand(int op, int index)` | b op (1 info, 2 use: bag cell index; 11 use: line index of the ingredient list 24), i index | LayoutBagCenterAction (op 1: on screen 23 sets the wind soul stone of bag cell index in the first free socket), ShowInventoryAction, ItemListUseAction | W |
 * | -61 | `requestRefresh(boolean now)` | z now | SellerStallRefreshCommand, ShopRefreshNowCommand | W |
 * | -64 | `requestRefresh()` | (empty) | RenewSessionAction | |
 * | -65 | `sendSlot(int index)` | i index | StallCenterAction, ConfirmAction | |
 * | -66 | `requestDelete(int index)` | i index | delete confirmations in item grids | |
 * | -67 | `sendDelete(int index)` | i index | DeleteReportAction, DeleteSelectedAction, RemoveSlotAction (screen 27: deletes letter index; answer LIST 1, VALUE 5, MESSAGE then 4, STATE for the HUD's letter count) | |
 * | -68 | `deleteItem(int index)` | i index | DeleteBagItemAction, DeleteSelectedItemAction | |
 * | -69 | `requestRenew(int kind, int index)` | b kind, i index | RenewRequestAction (0), RenewSlotAction (1) | |
 * | -70 | `sendRenew(int kind, int index)` | b kind, i index | RenewAction | |
 * | -71 | `extendItem(int kind, int index)` | b kind, i index | ExtendItemAction | |
 * | -72 | `sendItemRequest(String name, byte index, byte op)` | u name, b index (negative = equipped slot -(i+1)), b op | GiveStackToOsinAction, TakeFromOsinAction | |
 * | -73 | `sendMessage(int op, int index, String name)` | b op, i index, u name | SendMessageAction (the Osin panel's "Gửi": one of Osin cell index goes to the bag and is used; answer also the Osin and its bag (LIST 9, CELLS 3, 11) and the bag) | |
 * | -74 | `sendUse(int index)` | i index | ActionUseWithAxe, ActionUseWithHammer, ActionPutOn, ActionUseBagItem | |
 * | -75 | `sendSelect(byte index)` | b index | ActionTakeOff | |
 * | -76 | `sendRequest(int op, int value)` | b op (1 delete list entry id, 2 equipped index / -1 refresh list, 3 count), i value | RemoveFriendAction, RefreshFriendListAction, ActionWornItemInfo, RecipeListLeftAction (friends, op 1 and op 2 with -1: LIST 3 + OPEN 5) | |
 * | -77 | `sendItemCommand(byte op, int key)` | b op (1, 3), i key | SendItemAction4, SendOptionAction | |
 * | -78 | `sendItemCommand(int index, byte op)` | i index, b op (2 status, 5 work now, 10 extend) | OsinStatusAction, OsinWorkNowAction, ExtendOsinAction (the Osin panel's right-key menu) | |
 * | -79 | `sendItemCommand(int op, int key)` | b op (7), i key | ResetStatesLeftAction, WornItemsRightAction, LayoutSlotCenterAction, ResetOptionsLeftAction (screen 23: takes the stone out of socket key; screen 25, its right key: MESSAGE then 3 closes it) | W |
 * | -80 | `sendItemUse(byte op, int key)` | b op, i key | RecipeListCenterAction | W |
 * | -81 | `sendToggle(byte category, int index)` | b category, i index | ApplySkillAction (screen 17: uses bag cell index) | |
 * | -82 | `sendToggle(boolean on)` | z on | TalkCloseAction (NPC 0) | |
 * | -83 | `sendToggle(byte type, boolean on)` | b type, z on | SendToggleAction: "yes" of a server yes/no question (part B) | |
 * | -84 | `sendSlotChange(byte op, int index)` | b op (7), i index | DetailListCenterAction (screen 19: upgrades worn slot index; answer also LIST 1) | |
 * | -85 | `sendTypedRequest(byte op, int index)` | b op, i index | GiftListRightAction: refuses gift index of the gift list (37) | |
 * | -86 | `useSlot(int index)` | i index | TakeGiftAction: takes gift index of the gift list (37) into the bag; answer (both): MESSAGE + the list again (CELLS 4, OPEN 37), or with none left the bag + MESSAGE then 3 | |
 * | -87 | `sendEntryCommand(int op, int id)` | b op (0 take item id off, 1 put bag cell id on), i id | RemoveItemAction, InsertItemAction (screen 25; answer also its data, B.4) | W |
 * | -88 | `sendListCommand(int op, int id)` | b op, i id | BefriendAction | W |
 * | -89 | `sendCloseCommand(int op)` | b op | PressStoneAction (soul stone) | W |
 * | -90 | `sendGift(int playerId, int slot)` | i playerId, i slot | GameScreen give present | |
 * | -91 | `sendHelpCommand(byte op, int value)` | b op, i value | ShowHelpAction | W |
 * | -92 | `sendRewardRequest(int op, byte index)` | b op, b index | ShowRewardAction (the main menu's "Quà hằng ngày"); answer: the daily reward once a game day (STATE + MESSAGE), then MESSAGE only | |
 * | -93 | `sendQuantity(byte op, int qty)` | b op (5), i qty | QuantityPromptOkAction (answer of the server's quantity prompt) | |
 * | -94 | `submitForm(short a, short b, short c)` | s a, s b, s c: the crafting grid's kinds of ingredient (0 crop produce, 1 tree fruit, 2 animal produce; -100 empty); the recipe whose ingredients are of the kinds named (the first the bag can make) is cooked, else MESSAGE "Không hợp lệ" then 2 | SubmitFormAction, SubmitCraftAction | |
 * | -95 | `applyItem(int op, byte kind)` | b op (1, 2, 5), b kind | ApplyItem{One,Two,Five}Action | |
 * | -96 | `sendTasks(String name, byte[] tasks)` | u name, b[] tasks | AssignTasksAction | |
 * | -97 | `sendForm(String key, String a, String b)` | u key, u a, u b | SubmitCardFormAction | |
 * | -98 | `sendNameRequest(String name, byte tab, byte cursor)` | u name, b tab, b cursor | ConfirmInputAction | |
 * | -99 | `sendCodeRequest(int code, String text)` | i code (the listing's number), u text (its message) | ListingSubmitAction: posts the partner listing of screen 48; answer: MESSAGE, LIST 6 candidates (element 16), OPEN 49 | |
 * | -100 | `sendChat(String text)` | u text | SendChatAction (map chat), BaseScreen (room chat: the server sends game-centre 11 (id, text) to the others of the room) | |
 * | -101 | `requestMessages(int code)` | b code | GameScreen mail tabs | |
 * | -102 | `sendReply(int op, int id)` | b op (0 accept, 1 reject), i id | NoticeListCenterAction / NoticeListLeftAction: an applicant of the FAM (screen 42, tab 1) | |
 * | -103 | `sendRequestReply(int op, int id)` | b op (0 accept, 1 decline), i id | TabsCenterAction / TabsLeftAction: a friend request of the inbox (screen 6, tab 1); TabsRightAction op 1, id -1: closing the inbox on its notices clears them | |
 * | -104 | `sendFriendAction(int op, int id)` | b op (0 invite), i id | FriendInviteCommand | |
 * | -105 | `requestList(int op)` | b op, i GameScreen.currentPageId (the farm owner to visit) | VisitGardenAction, EnterGardenAction, VisitFriendGardenAction, VisitRankedGardenAction | |
 * | -106 | `requestList()` | (empty) | MenuOpenCenterAction, SpinAction: a spin of the lucky draw (35) for 5 Dina; answer: STATE, bag, VALUE 35 the prize drawn, STRINGS 4 its text, VALUE 36 1 (the spin starts) | |
 * | -107 | `sendPlayerAction(int op, int id)` | b op (3 expel), i id | KickPlayerAction | |
 * | -108 | `sendPlayerRequest(int op, int id)` | b op, i id | DropItemAction | |
 * | -109 | `selectPlayer(int id)` | i id | OpenSelectionAction (the player's profile), SelectPlayerCommand (the wedding's guest list 51: invites the player) | |
 * | -110 | `sendPlayer(int id)` | i id | SendPlayerCommand | |
 * | -111 | `sendFlag(boolean on)` | z on | SetFlagCommand, ClearFlagCommand (the altar flag in the wedding hall); both flags up: VALUE 14 (proposing) + OPEN 64 (the vow question) to both | |
 * | -112 | `sendReady(boolean on)` | z on | AcceptWeddingCommand, DeclineWeddingCommand (the vow); both yes: married, VALUE 15 (accepted) + STATE + MESSAGE to both; no: the wedding is off | |
 * | -113 | `submitId(short type)` | s type | MaritalStatusCommand (NPC 201 "Tình trạng hôn nhân"); answer: MESSAGE of the status; a single player without a listing: OPEN 48 (the listing form), with one: LIST 6 candidates, OPEN 49 | W |
 * | -114 | `requestSession(int id)` | i id | RenewSessionAction, ExitSessionAction | |
 * | -115 | `sendCancel(int value)` | i value | MarriageGuideCommand (NPC 201 guide) | W |
 * | -116 | `sendNpcCommand(byte op, short type)` | b op, s type | MapCharacter (any other NPC type) | |
 * | -117 | `sendScreenCommand(int screen, byte op)` | i screen, b op | LeaveAction | |
 * | -118 | `sendRoomCommand(int id, byte op)` | i id, b op | DismissOsinAction (the Osin panel's right-key menu, OsinMenuAction): dismisses the Osin; MESSAGE then 3 | |
 * | -119 | `sendProfile(int gender, int day, int option)` | b gender (Player.skinIndex), b birth day 1..31, b option 0..3 | SubmitProfileAction (character creation after NEW_CHARACTER); answer like login: SELF, STATE, MAP | W |
 * | -120 | `sendChat(int mode, String text)` | b mode (0 area "Khu vực", 1 everyone "Thế giới", 2 FAM), u text | MessageSendAction (the map's chat input with modes) | |
 * | -121 | `createFam(String name, String slogan, byte badge)` | u name, u slogan, b badge (GameScreen.famBadgeId) | NameEditorCenterAction (create a FAM, screen 40); done: SELF, STATE, VALUE 2, MESSAGE then 3 (its OK closes the form) | W |
 * | -122 | `requestExchange()` | (empty) | ExchangeGoldAction ("Đổi Dina sang Gold" in a game room); the stand-in asks the amount with INPUT (answered -14) | W |
 * | -123 | `requestTopUp()` | (empty) | TopUpAction ("Nạp Tiền"); the stand-in answers with the top-up screen (OPEN 36, a card method only) and answers its form (-97) unpaid | W |
 * | -124 | `sendPrivateChat(int id, String text)` | i id (the private tab = the other player's id), u text | ChatLogSendAction (chat log, category 0) | |
 * | -125 | `sendScreenChoice(int screen, int value)` | b screen, i value | the pick on a server-opened screen: 10 CalendarCenterAction (day index; answer: STRINGS 1 labels = the day's text), 15 GiftOptionAction (-(index+1)) / TakeFromGiftBoxHandler (index), 39 GuideCenterAction (topic index; answer: STRINGS 1 labels = the topic's text pages, then the client shows them), 41 SubmenuCenterAction (ListItem id), 45 ConfirmYesAction (the numbers typed in its two digit fields, -1 if none: one more i follows for the second; the stand-in swaps those two places of the bag) | W (not 45) |
 * | -126 | `sendTickets(int[] counts)` | b n, n x i count | TicketCenterAction (race tickets, screen 46); answer: STATE, the ticket screen again (STRINGS 2, STRINGS 1, VALUE 31, RACE, OPEN 46), MESSAGE | W |
 * | -127 | `sendFamNotice(String text)` | u text (at most 500 chars) | NoticeCenterAction (a FAM leader posts the notice, screen 42 tab 0); answer: MESSAGE + the notice screen again (LIST 2, STRINGS 1, OPEN 42) | |
 *
 * ### A.3 Game-centre requests
 *
 * | id | method | payload | answer |
 * |---|---|---|---|
 * | 3 | `requestRoomList()` | (empty) | 3 |
 * | 4 | `sendSearchType(byte type)` (W) | b type (the stand-in reads it as the index of the line picked in the room list 3) | 5 to the player once seated |
 * | 5 | `joinRoom(int id, boolean online, byte status)` | i id, z online, b status. The only client caller is the FAM member detail (MemberStatusConfirmAction, screen 43): the leader sets member id's status (0 member, 1 deputy); answer: the member list again. Elsewhere the stand-in reads id as a player whose table to join, or a table number | 5 to the joiner, 13 to the others |
 * | 6 | `leaveRoom()` | (empty) | 6 (i id) to the others |
 * | 9 | `sendCommand(9, n)` start | b n (crab: extra stones 0..8; 2048: -1) | crab 9 / 2048 9 |
 * | 14 | `sendBlock(int a, int b)` crab block (PlaceTileAction; was `sendCommand(row, col)`) | b a, b b | crab 15, or 16 when won/lost |
 * | 15 | `sendCards(byte[] cards)` | b[] cards | card 15 to everyone |
 * | 16 | `sendGameOver()` (2048, W) | (empty) | 2048 16 |
 * | 18 | `sendHandCheck()` | (empty) | card 18 if the hand wins at once |
 * | 19 | `sendSkip()` ("Bỏ lượt", ActionSkip) | (empty) | card 19 to everyone |
 * | 20 | `sendTurnTimeout()` | (empty) | card 19 to everyone |
 * | 21 | `sendMoves()` (2048, GameBoard.history: entries {dir, y*4+x, value}) | b n, n x (b dir, b cell, b value) | 2048 15 |
 *
 * ## B. Messages the client handles (server -> client)
 *
 * ### B.1 Game centre (positive ids; parsed by the existing handlers, unchanged)
 *
 * Player record P: `i id`; if id == -1 nothing follows (empty seat, cmd 5 only); else `u name, u subtitle,
 * [2 bytes, only when subtitle != ""], i money, i amount, b level, b legs, b accessory`.
 *
 * | id | handler | payload | effect / answers |
 * |---|---|---|---|
 * | 3 | all | u x n, to the end of the packet | room list: GameState.setEntries + showEntries, stops waiting. Answers 3 requestRoomList |
 * | 5 | all | i total (BaseScreen.stake: the card table's bet "Tiền cược", the crab trap's stone price), then P x n to the end (n <= seats: 4 cards, 1 crab, 1 2048) | room snapshot, opens the screen of GameState.gameType, stops waiting. Answers 4 and 5 |
 * | 13 | all | b seat, P (no -1 form) | someone sat down |
 * | 6 | all | i id | someone left |
 * | 11 | all | i id, u text | chat line in the room |
 * | 22 | all | i id, i amount, u label | money change of a seat |
 * | 8 | all | b value | BaseScreen last event |
 * | 9 | cards | b turnSeconds, 13 x b card, i firstPlayerId | deal |
 * | 15 | cards | i playerId, b n, n x b card, i nextId, b cardsLeft | cards played (answers 15) |
 * | 17 | cards | i playerId, b (ignored), i delta, i (ignored) | money change; first one starts the table (the stand-in sends one with delta 0 after each deal) |
 * | 18 | cards | i winnerId | instant win (answers 18) |
 * | 16 | cards | optional: i playerId, b n, n x b card, u message | end of game |
 * | 19 | cards | i playerId, i nextId, z newRound | pass (answers 19 and 20) |
 * | 9 | crab | b a, b b (crab), b n, n x (b a, b b) stones, b m, m x (b a, b b) gifts; all 0..8 | start (answers 9) |
 * | 15 | crab | b a, b b | crab moved (answers 14) |
 * | 16 | crab | u message | round over (answers 14) |
 * | 9 | 2048 | b cell, b cell (cell = y*4+x) | start (answers 9) |
 * | 15 | 2048 | (empty) | moves acknowledged (answers 21) |
 * | 16 | 2048 | i amount | reward (answers 16) |
 *
 * Which handler parses 9/15/16/19 is chosen by GameState.gameType (1 cards, 2 crab, 3 2048), set by the
 * main-game section GAME (B.3 tag 24); send it before the first game-centre message of a game.
 *
 * ### B.2 Main-game messages (negative ids)
 *
 * * A REPLY has the id of the request it answers (e.g. the answer to login is -1, to -26/3 is -26).
 *   Every reply ends the client's waiting box (MainCanvas.stopWaiting), whatever it carries; an empty
 *   reply is valid ("done").
 * * SERVER-INITIATED messages (other players and their moves, chat lines, notices, state updates): all
 *   use id -128. They do not end a waiting box. (-125..-127 are request ids now, see A.2.)
 * * Payload of every main-game message (reply or server-initiated): a sequence of SECTIONS up to the end
 *   of the packet. Each section = `b tag` + its fields (B.3). The client handles the sections in order.
 *   An unknown tag ends the packet (the rest is skipped).
 *
 * ### B.3 Sections
 *
 * Records used below:
 * * PLAYER: `i id, u name, s x, s y, b direction (-1 +x, 0 -x, 1 -y, 2 +y), b state (8 idle; 9 walking: the client walks it one tile (24 px) from x, y in its direction, as sendPosition reports each step),
 *   s level, s head, s body, s legs, s accessory (-1 none), u message` (avatar part ids: head < frames,
 *   body < altFrames, legs < legParts, accessory < accessoryParts or -1).
 * * PLOT: `b soil (0 untilled, 1 tilled, 3 special), z needsWater, b cropId (-1 empty), b stage (1..4),
 *   s ticksLeft (of the current stage, in 15-second ticks: the client counts crop timers down once per 15 s), b rank, z fertilized, z tended, u name (the crop's, shown over the plot; "" when empty)` (the client keeps one flag, fertilized or tended, read by its fertilizer ("tend") icon; the stand-in sends tended = false).
 * * CELL (one grid cell / item): `b class (0 ItemSlot, 1 Seed, 2 Fertilizer, 3 Crop, 4 FeedEntry,
 *   5 PetEntry), b kindId, s iconIndex, u title, b level, b rank, i progress, b quality, i id, i itemId,
 *   i quantity, i maxQuantity, i price (Seed: what sowing it costs), b subType (Crop: subType/variant; Seed: variant), b stage,
 *   b cropId (Seed), s growTime (Seed), b season (Seed, 4 = any), s requiredLevel (Seed), i slot`.
 *   Unused fields are 0 / "" / -1.
 * * ELEMENT (list rows), by element type:
 *   1 String `u`; 2 ListItem `b kind, i id, u label, i value` (value shown as text); 3 ListItem
 *   `b kind, i id, u label` (no value); 4 ListItem `u name, u title, i level` (ranking row);
 *   5 TextItem `i id, u text`; 6 PlayerEntry `u name, i id, b rank, b status, z friend, z online,
 *   i wins, i level`; 7 Task `b group (-1 a quest; 0 or more a timer the client counts down in 15 s ticks), b kind (quest id), i x (Gold reward), i y (Exp), z done, b n, n x slot (s spriteId (itemSprites frame), u caption, z completed, b m, m x u line)`; 8 CELL; 9 PLAYER;
 *   10 Recipe `i id, b n, n x z ingredientFlag, b m, m x s ingredientId, z unlocked`;
 *   11 CraftEntry `s iconId, u title, u subtitle, i count, b progress (0..100), i itemKey`;
 *   13 PriceTag `u name, i price`; 16 partner candidate: PLAYER, `i amount, z highlighted`; 14 String[] `b n, n x u` (top-up methods / card providers; recipe book lines);
 *   15 Osin (MenuItem2) `i id, i itemIndex, i screenId, u title, i used, i capacity, i kindIndex, u label, i amount, i total, i rangeLow, i rangeHigh, i value`. (12 unused.)
 *
 * | tag | name | fields | client effect |
 * |---|---|---|---|
 * | 1 | SELF | i id, u name, s level, b rank (clan role 0/1/2), b gender (0/1), s head, s body, s legs, s accessory | the local Player (id = playerId = userId = mapId), GameMidlet.localPanel.playerId = id, its title = name |
 * | 2 | STATE | i money, i gold, i coin, i exp, i expMax (> 0), i energy, i energyMax (> 0), b hour, b minute, b weekday (1 = Sunday), b wallet, b statGold, b actionType, b daysRemaining, b daysPassed | GameScreen HUD fields (exp/expMax = exp/expMax, energy/energyMax = cursorCol/cursorRow: the HUD bars and the character panel; minute = gameMinute, the client's 15-second ticks toward its next hour); gold/coin = GameScreen.cursorSlots[0/1] = hudBalances[0/1]; localPanel.money[0] = gold |
 * | 3 | NEW_CHARACTER | (empty) | account without a character: LoginScreen.openNumberInput() (character creation; the client then sends -119 sendProfile) |
 * | 4 | ERROR | u text | shows the text, clears GameScreen.isBusy, closes the connection and returns to the login form |
 * | 5 | MESSAGE | u text, b then | a message box. then = 0 plain OK; 1 OK shows the gift list (GiftListOkAction; screen 37: the gifts in CELLS 4, sent at login while gifts wait); 2 OK clears the recipe form (ClearRecipeSlotsOkAction); 3 OK closes the timed panel (CloseScreenOkAction); 4 OK sets the keys and the scroll of the removable entry list 27 up again (EntryListOkAction); 5 OK asks a quantity 1..127 (QuantityPromptAction: the answer is sendQuantity(5,n) -93 then -25/4); 6 OK ends planting mode (ClearLabelsOkAction) |
 * | 6 | CHOICE | u title (unused, may be ""), b n, n x (i value, u text) | popup menu; the picked line is answered with packet -24 (b value, u text) |
 * | 7 | INPUT | b type, u title | text input dialog; answered with packet -14 (b type, u text) |
 * | 8 | YESNO | b type, u text | yes/no box; "yes" answers with -83 sendToggle(type, true), "no" closes |
 * | 9 | SAVE | u key, u value, u text | message box whose OK stores key=value in the record store (SaveNameAction) |
 * | 10 | TALK | b n, n x u page | NPC talk text: typed out in a story scene (MAP mapType 0..16; after the last page the client's close button sends -6/3); on a map of mapType 100 the pages show in one message box |
 * | 11 | MAP | b mapType (0..15 a tutorial stage, 16 the story scene, both GameScreen.startTutorialStage rows; 100 an ordinary map), i ownerId (farm owner; own id = own farm), u ownerName, b scene (FarmGrid scene: 0 own farm, 6, 7 friend's farm, ...), s x, s y (where the local player stands, a tile's centre; on village maps the client puts it at the map's own start point), b nPlots, nPlots x PLOT (plot i = FarmGrid plot i) | clears the old map, sets the farm, opens the map (GameScreen.startTutorialStage) and shows the game screen (enters it after login) |
 * | 12 | PLOT | b plot, PLOT | one plot changed |
 * | 13 | CROP | b plot, s ticks (15 s each), b rank | `Plant.plant(seconds, rank, plot)` on that plot's crop (negative seconds clears the plot). Answer of -34 removeSlot |
 * | 14 | HARVEST | b plot | `Plant.harvest(plot)` |
 * | 15 | CROP_INFO | b cropId (< 39), b level, b n, n x s stageTicks (15 s each), b m, m x (i length, PNG bytes) | Plant.levels/times/images of that crop (m images: stage 1..3). Answer of -27 |
 * | 16 | PLAYERS | b n, n x PLAYER | the other players on this map (replaces the list) |
 * | 17 | PLAYER_MOVE | PLAYER | one player appears or moves |
 * | 18 | PLAYER_LEAVE | i id | one player leaves the map |
 * | 19 | CHAT | b channel (0 private, 1 map, 2 system), i fromId, u name, u text | a chat line (channel 0: the private tab of fromId; 1: map chat, also a bubble over the speaker; 2: system) |
 * | 20 | CHAT_OPEN | i id, u name | opens the private chat tab of a player (GameScreen.openPrivateChat) |
 * | 21 | LIST | b container, b elementType, s n, n x ELEMENT | replaces a list. Containers: 1 entries, 2 craftEntries, 3 listEntries, 4 categoryLists[0] (inbox: notices), 5 categoryLists[1] (inbox: friend requests), 6 candidates (PLAYER), 7 recipes (Recipe), 8 otherPlayers (PLAYER), 9 gridItems (Osin: the hire screen's two candidates, or the hired Osin whose panel 55 shows, screenId 0) |
 * | 22 | CELLS | b array, s n, n x CELL | replaces a cell array. Arrays: 1 equipSlots, 2 warehouseSlots, 3 osinBagItems, 4 menuItems, 5 ownedItems, 6 shopItems, 7 giftItems, 8 = menuItems too, 9 = equipSlots too (the gift and pet screens draw those two grids), 10 wornCells (the character screen's four worn items; a fifth cell, class 3, is GameScreen.mainCell; also GameScreen.equipment, the upgrade list's source), 11 actionItems, 12 FarmGrid.activeItem (the feeder's cell, screen 32: the first cell; sent with a farm's MAP), 13 the worn items of the player whose profile is open (screen 28, GameScreen.dialog: four cells and the main cell, like 10), 14 animalItems (the Osin panel's two animal cells); 3 and 11 both carry the Osin's bag (11: plain item cells, class 0) |
 * | 23 | OPEN | b code, args | opens a screen, see B.4 |
 * | 24 | GAME | b gameType (1 cards, 2 crab, 3 2048) | GameState.gameType; makes that game's handler the router's handler |
 * | 25 | WEDDING | i groomId, i brideId, b groomSeat, b brideSeat, b mode (pair icon frame), u title | Player wedding fields, GameScreen.mode, pairTitle |
 * | 26 | STRINGS | b target (1 labels, 2 Assets.racerNames, 3 GameScreen.optionLabels: the two pager options of the recipe book 34 / pet list 35, 4 GameScreen.resultMessages: what the lucky draw 35 shows where its spin stops), b n, n x u | a string array |
 * | 27 | NUMBERS | b target (1 itemCounts, 2 rideModes (the ride icons of OPEN 63: 16 close, 17 and 18 the modes they send with -17; -1 hides one), 3 FarmGrid.cellCoords: triples row, column, third entry per plot (map type 11), 4 FarmGrid.spotCells: pairs row, column (ceremony spots, map 12), 5 GameScreen.ownedTools: the tools owned, -1 none: axe, hammer, and animal feed in the bag for icons 10 and 11 (sent with the bag)), b n (count of numbers), n x i | a number array |
 * | 29 | TEXT | b target, u text | 1 GameScreen.title (top bar of several lists), 2 pairTitle (pair screen), 3 ownerName |
 * | 30 | ACTORS | b n, n x (i actorId, b actorType, i kindIndex (sprite set), s x, s y, z ready (product to collect), b upgradeFlag (1 = can upgrade: icon 9, -38 op 11), b state (0 idle), b stage (3 = not targetable), i itemKey, b group, i current, i maximum, i timeLeft (ticks until ready, 0 = none)) | the farm's animals and buildings (GameScreen.farmActors); send after MAP |
 * | 31 | POND | i ownerId (GameScreen.ownerId), i length, PNG bytes (one fish picture, three frames stacked), b n, n x (u name, b index (answered by -35 useItem(1, index)), b size (counter icons), s secondsLeft (until grown)) | the fish of the pond screen (GameScreen.cropItems); send before OPEN 30 |
 * | 36 | NPCS | b n, n x (s type, z visible, u name, u text (bubble), b headId, b bodyId) | every MapCharacter of that type on the map (types 0..99 start hidden); send after MAP. The stand-in shows NPC 0 (market keeper) and 17 (upgrade smith) on the village maps |
 * | 37 | RACE | i countdown (GameScreen.raceCountdown, 15 s ticks to the race; 0 = it runs), s finish (WalkingSprite.limitX), b n, n x (u name, b colour (WalkingSprite type), s x, s y, i odds (GameScreen.cursorSlots[k], in place of the balances until the next STATE), b m, m x (s x the stretch ends at, b speed per frame)) | the runners (GameScreen.slots) and one number field per runner (GameScreen.buttons, screen 46) |
 * | 32 | OBSTACLES | b n, n x (i id (answered by -31 sendToolUse), s frame (Assets.objectSprite), s x, s y, z stump (the axe; else a rock: the hammer)) | the rocks and stumps of a farm, each a PlotWidget in GameScreen.activeSprites (the action bar of the one targeted: icon 7 hammer, 6 axe); send after ACTORS |
 * | 28 | VALUE | b target, i value | 1 harvestCount, 2 famBadgeId, 3 currentPageId, 4 FarmGrid mode (gridMode), 5 selectedIndex, 6 chosenCandidate (the candidate openDetail shows), 7 GameScreen.season (zone season: seeds on map types 6 and 9), 8 Player rankIndex, 9 Player accountType, 10 firstOwnerId, 11 secondOwnerId (map 12 owners), 12 leftPick, 13 rightPick, flags (value != 0): 14 Player.proposing, 15 Player.accepted, 16 Player.duelActive, 17 Player.leftReady, 18 Player.rightReady; calendar (screen 10): 19 currentLevel (the month, monthNames index), 20 firstWeekday and 21 dayOfMonth (today, 1..31; day 1 sits in column (firstWeekday + 6 - dayOfMonth % 7) % 7, 0 = CN), 22 firstEventDay / 23 firstEventMonth (first event: day, month), 24 secondEventDay / 25 secondEventMonth (second event: day (-1 none), month); 30 GameScreen.coinCount (stall coins left, screen 12); 26 GameScreen.maxItems / 27 GameScreen.maxWarehouseItems (the most cells the bag / the warehouse grid can grow to; below it the grid's last cell is the one that opens a place, -42/1 and -42/2), 33 GameScreen.currentZone (the zone the player is in, sent with every MAP), 34 Player.target (the map object worked at: 214 the pond while fishing, -1 none), 35 GameScreen.waypointIndex (the prize the lucky draw stops on), 36 GameScreen.messageIndex (the spin's phase: 1 starts it, -1 still), 37 GameScreen.currentCategory (the lucky draw's currency: 0 Gold, 1 Dina), 31 GameScreen.headerNumber (FAM points on screen 43, own contribution on 44, the race ticket's price on 46), 32 GameScreen.refreshPrice (the gold price of "Làm mới ngay", screen 49) |
 *
 * ### B.4 OPEN codes (tag 23)
 *
 * code = the screen number it opens; the data it shows must be sent before it in the same message.
 *
 * | code | args | client method | data it reads |
 * |---|---|---|---|
 * | 2 | | openFieldGrid | CELLS 1 equipSlots (NPC shop / bag) |
 * | 5 | | openFriendList | LIST 3 listEntries of ListItem (friends / gardens) |
 * | 7 | b mode | enterMode(0, mode) | LIST 1 entries of TextItem (message tabs / lists of NPC 201 and 217) |
 * | 8 | | openWarehouse | CELLS 2 warehouseSlots (warehouse) |
 * | 9 | b category | openGroup | LIST 2 craftEntries of ListItem type 2 (kind 1 online, player id, name, value; type 4 name/title/number on tab 5); the category is the id the client asked with (-20: tabs 0..7 ask 0,1,2,3,4,6,7,8) |
 * | 10 | | showCalendar | calendar: VALUE 19..25, LIST 2 craftEntries of 31 ListItem type 3 (one per day: id 1 = a marked day, whose label shows under the grid and whose centre asks -125 (10, day index) for its text: STRINGS 1 labels) |
 * | 11 | | openZoneGrid | LIST 2 craftEntries of String, one per zone ("2" = full) |
 * | 12 | | openOwnStall | CELLS 1 equipSlots, CELLS 4 menuItems (own stall) |
 * | 13 | | openSellerStall | CELLS 1 equipSlots, CELLS 4 menuItems (stall to buy from) |
 * | 14 | | showPresentList | CELLS 4 menuItems (give a present) |
 * | 15 | | showGiftChoices | CELLS 1 equipSlots (gift box) |
 * | 16 | | showTaskList | LIST 1 entries of Task (quests; left -95 op 5 takes, centre -95 op 2 hands in, right -66 index (the stand-in gives it up and closes the list with MESSAGE then 3)) |
 * | 17 | b category | enterPanel | CELLS 4 menuItems, TEXT 1 title (the stand-in: "Dùng vật phẩm", category 0, use an item of the bag, -81) |
 * | 18 | | openShopList | LIST 2 craftEntries of ListItem type 2 (label, value), STRINGS 1 labels (2 column heads), TEXT 1 title (the stand-in: "Thành tích", the player's own number in each ranking) |
 * | 19 | | openDetailList | LIST 1 entries of TextItem (the stand-in: "Nâng cấp trang bị", one a worn slot with its upgrade price, -84) |
 * | 21 | | openEntryList | LIST 1 entries of String (recipes to cook), NUMBERS 1 itemCounts (the recipe ids the keys send) |
 * | 23 | | openLayoutPanel | CELLS 1 equipSlots (five Crop cells), CELLS 4 menuItems, NUMBERS 1 itemCounts (each socket's own index where a stone is set, -1 none: the key -79 sends) (the stand-in: "Khảm đá linh hồn", the soul stones set in five coloured sockets, -60 op 1 and -79) |
 * | 24 | | enterItemMenu | LIST 1 entries of String, NUMBERS 1 itemCounts (a line is bold while its count > 0) |
 * | 25 | | enterSlotMenu | CELLS 1 equipSlots, LIST 1 entries of TextItem (one per slot: its id is what RemoveItemAction sends), CELLS 4 menuItems, NUMBERS 1 itemCounts (at least one a bag cell: the right key sends one), TEXT 1 title (the stand-in: "Trang bị", the worn items, -87 and -79) |
 * | 26 | | enterDetailMenu | LIST 2 craftEntries of CraftEntry (the stand-in: "Vật nuôi", a card a kind of animal on the farm: price, name, count, share fed; its item key finds the level among ACTORS) |
 * | 27 | | enterSummaryMenu | LIST 1 entries of TextItem (the stand-in: "Xóa thư", the mailbox, -67) |
 * | 28 | | openProfile | (another player's profile) |
 * | 30 | | openPond | POND (fish pond) |
 * | 31 | | showFeedList | LIST 1 entries of CELL class 4 (FeedEntry), CELLS 4 menuItems |
 * | 34 | | showRecipeList | LIST 1 entries of String[] (recipe book: 4 recipes of two lines, an entry of none, then the page line: eight lines keep the pager on the panel), STRINGS 3 |
 * | 35 | | showLuckyDraw | LIST 1 entries of CELL class 5 (PetEntry; the lucky draw's 8 prizes), STRINGS 3 optionLabels, VALUE 37, VALUE 36 -1 |
 * | 36 | i index | openShop | LIST 1 entries of String[] {name, "card" or SMS number, SMS text, description}, LIST 2 craftEntries of String[] {provider, key} (the card form sends -97 with the key), TEXT 1 title |
 * | 37 | | showGiftList | CELLS 4 menuItems (the gifts waiting; centre -86 takes one, right -85 refuses it) |
 * | 38 | | showCraftGrid | (crafting) |
 * | 39 | | showGuide | LIST 1 entries of TextItem (help topics), STRINGS 1 labels |
 * | 40 | | showNameEditor | (create a FAM: name + slogan) |
 * | 41 | | showSubmenu | LIST 2 craftEntries of ListItem |
 * | 42 | | resetToMain | STRINGS 1 labels (tab 0: the notice, one line each), LIST 2 craftEntries of TextItem (tab 1: the applicants, id = player) |
 * | 43 | | showMemberList | LIST 2 craftEntries of PlayerEntry (FAM members: rank = online marker, status = role, wins = contribution), TEXT 1 title, VALUE 31 FAM points |
 * | 44 | | openFamWarehouse | CELLS 2 warehouseSlots (FAM warehouse, a last empty cell while it may grow), NUMBERS 1 itemCounts (the item of each cell), CELLS 4/5 bag, VALUE 27 largest size, VALUE 31 own contribution; VALUE 9 (accountType) = FAM role comes with SELF |
 * | 45 | | openChoiceForm | (a form of two digit fields; the stand-in: "Đổi chỗ đồ trong túi", after a MESSAGE that asks two places of the bag, -125) |
 * | 46 | | openTicketScreen | STRINGS 2 racerNames (the horses), STRINGS 1 labels (7: the tickets held on each, then ""), VALUE 31 price, RACE (race tickets) |
 * | 47 | b state | openRaceView | race view; state 2 starts the runners: RACE with countdown 0 and the speeds, STRINGS 1 labels (4 places, the player's result, the odds paid, ""), then STATE |
 * | 48 | i amount, u message | openMessageInput | (partner listing; answered with -99) |
 * | 49 | | openPlayerList | LIST 6 candidates (element 16), VALUE 32 refresh price |
 * | 50 | | openDetail | LIST 6 candidates (VALUE 6 chosenCandidate = the shown one) |
 * | 51 | | buildAvailableList | LIST 8 otherPlayers (wedding guests) |
 * | 52 | | openPairScreen | LIST 6 candidates (2), WEDDING |
 * | 53 | | openOsinHire | LIST 9 gridItems (the two Osin candidates; hire the maid) |
 * | 54 | | openIngredientPicker | LIST 7 recipes |
 * | 55 | | openOsinPanel | LIST 9 gridItems (the hired Osin: places used and capacity, sent again with every change of its bag), CELLS 11 actionItems, CELLS 14 animalItems (maid panel) |
 * | 56 | | openOsinBag | CELLS 3 osinBagItems (maid bag) |
 * | 60 | | openQuantityDialog | CELLS 3 osinBagItems (VALUE 5 selectedIndex) |
 * | 61 | i count | buildGrid | CELLS 4 menuItems |
 * | 62 | | showCategoryPicker | |
 * | 63 | | initMenuEntries | NUMBERS 2 rideModes (the ride icons on the map) |
 * | 64 | | applyMarriageSlots | WEDDING |
 * | 65 | | endWedding | |
 * | 66 | | spawnPlayers | the crowd of the race track; with RACE's countdown the ticket screen 46 (its data), else the race view 47 |
 * | 67 | | tryProposal | WEDDING |
 * | 68 | | showTabs | (requests inbox) |
 * | 69 | | returnToList | (after OPEN 24) the list's centre key uses the selected line (-60 op 11) |
 * | 0 | | openCharacterScreen | CELLS 4 menuItems (the bag, screen 0) |
 *
 * ### B.5 What to answer (guide for the stand-in)
 *
 * * login -1: SELF, STATE, MAP (the player's own farm: mapType 100, ownerId = own id, scene 0), ACTORS, PLAYERS
 *   (may be empty). Bad password or unknown account: ERROR. Account without a character: NEW_CHARACTER.
 *   A character made with -119 plays the tutorial: its farm's MAP carries the stage it reached (0 at first),
 *   followed by what that stage waits for, as the answer of -5.
 * * Tutorial -5: the stage reached waits for the bag (1 and 12: bag CELLS + OPEN 0), the warehouse (3),
 *   the calendar (4), a crop on plot 5 (9: sown by the stand-in) and that crop ripe (11: PLOT 5); 16 ends
 *   the tutorial (STATE + MESSAGE of the reward), and the next MAP of the village carries 16; 17 (the end of
 *   the scene) is answered with the MAP of the place (100 from then on) and PLAYERS.
 * * sendAccount -2: MESSAGE (success or reason). The client stays on the login form.
 * * A request marked W must be answered (at least an empty reply with its id).
 * * Map changes (-8 requestScreen, -9 send(1), -12 sendMapEntry, -13 sendZone, -105 visit):
 *   MAP (+ PLAYERS); the server also sends PLAYER_MOVE / PLAYER_LEAVE (-128) to the others.
 * * Plot actions -18/-30/-33: PLOT (+ STATE for money/energy). -31 (hammer/axe): STATE, the bag, MAP without the cleared rock or stump, MESSAGE. -34 removeSlot: CROP. -27: CROP_INFO. A plot record with a crop is only readable once the client has the crop's CROP_INFO, so the sow reply and MAP of a farm carry CROP_INFO of its crops before their plots. When a crop ripens the stand-in sends its PLOT (-128) to the players on that farm.
 * * Shop -44: CELLS + OPEN 2/8/44/56. Buy/sell -10, -45..-53: STATE + CELLS (+ MESSAGE).
 * * NPC generic commands: TALK, or a screen (LIST/CELLS + OPEN), or MESSAGE. -26/3 (NPC 206): STATE + CELLS 4 + MESSAGE.
 * * Chat -100 / -120: CHAT (-128) to the players of the map / of the mode's channel (the sender included); in a room: game-centre 11 to the others. Private -124: CHAT channel 0 (tab = the other player's id) to both.
 * * Dialog answers -14, -24, -83, -93: MESSAGE or nothing.
 */
public final class StandInServer {
  private StandInServer() { }

  public static void main(String[] args) throws IOException {
    int port = 7000;
    for (String a : args) {
      if (a.equals("-v")) World.verbose = true;
      else port = Integer.parseInt(a);
    }
    ServerSocket server = new ServerSocket(port);
    System.out.println("Stand-in game server listening on port " + port);
    while (true) {
      Socket socket = server.accept();
      socket.setTcpNoDelay(true);
      Session s = new Session(socket);
      synchronized (World.LOCK) {
        World.connected(s);
      }
      Thread t = new Thread(s, "client-" + s.no);
      t.setDaemon(true);
      t.start();
    }
  }
}
