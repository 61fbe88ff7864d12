/*
 * Runs the main menu of a MIDP pet game and shows incoming wireless messages in its place. paint
 * reads the language, sound and scroll state and draws one of two layouts: a menu.png backdrop on
 * screens wider than 160 px, or a dotted frame on narrower ones. keyPressed moves the selection
 * with moveUp and moveDown or calls activate. activate either builds and opens the shared
 * GameCanvas, opens a PetMenuCanvas list, or toggles a setting. notifyIncomingMessage swaps the
 * menu for the message text until the next select press. currentItems is assigned only in paint,
 * so a paint must happen before any key is handled.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;
import javax.microedition.media.Manager;
import javax.wireless.messaging.BinaryMessage;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.MessageListener;
import javax.wireless.messaging.TextMessage;

/**
 * Registered as a MessageListener, so the messaging platform calls notifyIncomingMessage on this
 * instance when a message arrives on the connection it listens to.
 */
public final class MenuCanvas extends Canvas implements MessageListener {
    /**
     * Created and scheduled only by the two-argument constructor; the no-argument constructor
     * leaves both the timer and its task null.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * True while the menu is drawn and keys act on it. False while paint shows the message text
     * instead; activate sets it back to true.
     */
    private boolean menuShown;
    /**
     * Index into currentItems of the highlighted row. It also selects the branch in activate, so
     * the order of the label arrays decides which action each row runs.
     */
    private int selectedIndex;
    private int languageIndex;
    /**
     * Index of the first visible row. moveUp and moveDown keep selectedIndex inside the window
     * that starts here, which is four rows tall on the large layout.
     */
    private int scrollOffset;
    int animFrameA, animFrameB;
    /**
     * Points at englishLabels or vietnameseLabels, not at a copy, and is reassigned on every menu
     * paint. It stays null until the first such paint, and moveUp and moveDown read its length.
     */
    private String[] currentItems;
    private String[] vietnameseLabels;
    private String[] englishLabels;
    /**
     * Each pair below (titles with codes, labels with codes) is a set of parallel arrays. The
     * display string and the code at the same index go together into PetMenuCanvas, so both arrays
     * must keep the same length and order.
     */
    private String[] gameTitles, gameCodes;
    private String[] themeLabels, themeCodes;
    private String[] musicLabels, musicCodes;
    private String[] girlLabels, girlCodes;
    private Font largeFont;
    private Font smallFont;
    private String message;
    private PetCity midlet;
    /**
     * Scratch buffer, reallocated for every label drawn on the large layout. It is sized to the
     * label's char count and filled by TextRenderer.encode before drawEncoded reads it.
     */
    private byte[] encodedBuffer;
    /**
     * Style value passed to TextRenderer.drawEncoded. It is 10 for the selected row and 1 for the
     * others on the large layout, and 0 or -1 on the small layout, where it is set but not passed
     * to any draw call.
     */
    private int textEmphasis;
    /**
     * Loaded lazily on the first wide-screen paint and kept for later frames.
     */
    private Image menuImage;

    /**
     * Fills the menu tables and fonts but does not set midlet, the timer or full-screen mode.
     * paint and activate dereference midlet, so only the two-argument form prepares a canvas that
     * can be shown.
     */
    public MenuCanvas() {
    	menuShown = true;
    	selectedIndex = 0;
    	languageIndex = 1; // (1 = Vietnamese, 0 = English)
    	scrollOffset = 0;
    	animFrameA = 0;
    	animFrameB = 0;
    	// Eight entries, in the same order as the cases of activate. Slot 5 is overwritten by
    	// paint to match the sound state, and slot 6 names the other language, the one that
    	// selecting it switches to.
    	vietnameseLabels = new String[]{
    			"BẮT ĐẦU", "TẢI GAME KHÁC", "TẢI THEME", "NHẠC CHUÔNG",
    			"HOT GIRL", "TẮT ÂM THANH", "ENGLISH", "THOÁT"};
    	englishLabels = new String[]{
    			"START GAME", "OTHER GAME", "THEME DOWNLOAD", "RINGTONE",
    			"HOT GIRL", "SOUND ON", "TIẾNG VIỆT", "EXIT"};
    	// Forty-nine entries, matched by index with gameCodes.
    	gameTitles = new String[]{
    			"1. Audition", "2. Pikachu", "3. Kim Cương", "4. Contra", "5. Fifa",
    			"6. Mario", "7. Pacman", "8. Dò mìn", "9. Cờ vua", "10. Cờ tướng",
    			"12. Harry", "13. Xếp hình", "14. Xếp bài", "15. Sudoku", "16. Đào vàng",
    			"17. Line 98", "18. Không chiến", "19. Gấu trúc", "20. Nông trại", "21. Trồng hoa",
    			"22. Nuôi thú", "23. Giải cứu", "24. Ninja", "25. Tẩu thoát", "26. Doremon",
    			"27. Gunbound", "28. Hugo", "29. Boom", "30. RobinHood", "31. Khi con",
    			"32. Alibaba", "33. Cướp biển", "34. Xây thành", "35. Tank", "36. Bắn trái cây",
    			"37. Titanic", "38. Cờ vây", "39. Cá ngựa", "40. Phòng thủ", "41. Cưa bom",
    			"42. Xếp thuốc", "43. Boxing", "44. Bi sắt", "45. UFO", "46. Hứng trứng",
    			"47. Seven Seas", "48. Tom And Jerry", "49. Sắc màu", "50. Pacman"};
    	gameCodes = new String[]{
    			"Audition", "Pikachu", "KimCuong", "Contra", "Fifa",
    			"Mario", "Pacman", "Domin", "Covua", "Cotuong",
    			"Harry", "Xephinh", "Xepbai", "Sudoku", "Daovang",
    			"Line9", "Khongchien", "Gautruc", "Nongtrai", "Tronghoa",
    			"Nuoithu", "Giaicuu", "Ninja", "Tauthoat", "Doremon",
    			"Gunbound", "Hugo", "Boom", "Robinhood", "Khicon",
    			"Alibaba", "Cuopbien", "Xaythanh", "Tank", "bantraicay",
    			"Titanic", "Covay", "Cangua", "phongthu", "cuabom",
    			"Xepthuoc", "Boxing", "Bisat", "UFO", "SaveEgg",
    			"7Seas", "TomJerry", "Sacmau", "Pacman"};
    	themeLabels = new String[]{
    			"1. Cute", "2. Love", "3. Sexy", "4. Sport", "5. Film",
    			"6. Thiên Nhiên", "7. Tết Ngày lễ", "8. Người đẹp", "9. Phim hoạt hình",
    			"10. Vũ khí", "11. Bigbang", "12. YouAreHandSome", "13. BOF", "14. Logo",
    			"15. Kinh dị", "16. Game", "17. Cỏ 4 lá", "18. MU", "19. Chelsea",
    			"20. Barca", "21. Baby", "22. Bikini", "23. Super Junior", "24. Doremon",
    			"25. Pink"};
    	themeCodes = new String[]{
    			"Cute", "Love", "Sexy", "Sport", "Film", 
    			"Nature", "TET", "Woman", "Cartoon", "Weapon",
    			"Bigbang", "YouAreHandSome", "BOF", "Logo", "Kinhdi",
    			"Game", "Co4la", "MU", "Chelsea", "Barca",
    			"Baby", "Bikini", "suju", "Doremon", "Pink"};
    	musicLabels = new String[]{
    			"1. Nhạc chế 5", "2. Nhạc chế 1", "3. Nhạc chế 2 ", "4. Nhạc chế 3",
    			"5. Nhạc chế 4", "6. Top 1", "7. Top 2", "8. Top 3", "9. Top 4",
    			"10. Top 5", "11. Quảng cáo 1", "12. Quảng cáo 2", "13. Quảng cáo 3",
    			"14. Quảng cáo 4", "15. Quảng cáo 5"};
    	musicCodes = new String[]{
    			"nhacdoc5", "nhacdoc1", "nhacdoc2", "nhacdoc3", "Nhacdoc4",
    			"top1", "top2", "top3", "top4", "top5",
    			"quangcao1", "quangcao2", "quangcao3", "quangcao4", "quangcao5"};
    	girlLabels = new String[]{
    			"1. hot girl", "2. hot girl1", "3. hot girl2", "4. hot girl3", "5. hot girl4",
    			"6. bikini", "7. bikini1", "8. bikini2", "9. bikini3", "10. bikini4"};
    	girlCodes = new String[]{
    			"hot", "hot1", "hot2", "hot3", "hot4",
    			"hot7", "hot8", "hot9", "hot10", "hot11"};
    	// Both fonts are fetched once. largeFont is used only for its height when computing row
    	// positions, while smallFont is the one set for drawing labels.
    	largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    	smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    	// Holds the text that paint shows while menuShown is false. notifyIncomingMessage replaces
    	// it with the message payload or with the receive exception.
    	message = "no Message";
    	menuImage = null;
    }

    /**
     * The full constructor: it repeats the table setup of the no-argument form, then links the
     * MIDlet and starts the repeating task. The flag argument is not read.
     */
    public MenuCanvas(PetCity midlet, boolean flag) {
    	selectedIndex = 0;
    	languageIndex = 1;
    	scrollOffset = 0;
    	animFrameA = 0;
    	animFrameB = 0;
    	vietnameseLabels = new String[]{
    			"BẮT ĐẦU", "TẢI GAME KHÁC", "TẢI THEME", "NHẠC CHUÔNG",
    			"HOT GIRL", "TẮT ÂM THANH", "ENGLISH", "THOÁT"};
    	englishLabels = new String[]{
    			"START GAME", "OTHER GAME", "THEME DOWNLOAD", "RINGTONE",
    			"HOT GIRL", "SOUND ON", "TIẾNG VIỆT", "EXIT"};
    	gameTitles = new String[]{
    			"1. Audition", "2. Pikachu", "3. Kim Cương", "4. Contra", "5. Fifa",
    			"6. Mario", "7. Pacman", "8. Dò mìn", "9. Cờ vua", "10. Cờ tướng",
    			"12. Harry", "13. Xếp hình", "14. Xếp bài", "15. Sudoku", "16. Đào vàng",
    			"17. Line 98", "18. Không chiến", "19. Gấu trúc", "20. Nông trại", "21. Trồng hoa",
    			"22. Nuôi thú", "23. Giải cứu", "24. Ninja", "25. Tẩu thoát", "26. Doremon",
    			"27. Gunbound", "28. Hugo", "29. Boom", "30. RobinHood", "31. Khi con",
    			"32. Alibaba", "33. Cướp biển", "34. Xây thành", "35. Tank", "36. Bắn trái cây",
    			"37. Titanic", "38. Cờ vây", "39. Cá ngựa", "40. Phòng thủ", "41. Cưa bom",
    			"42. Xếp thuốc", "43. Boxing", "44. Bi sắt", "45. UFO", "46. Hứng trứng",
    			"47. Seven Seas", "48. Tom And Jerry", "49. Sắc màu", "50. Pacman"};
    	gameCodes = new String[]{
    			"Audition", "Pikachu", "KimCuong", "Contra", "Fifa",
    			"Mario", "Pacman", "Domin", "Covua", "Cotuong",
    			"Harry", "Xephinh", "Xepbai", "Sudoku", "Daovang",
    			"Line9", "Khongchien", "Gautruc", "Nongtrai", "Tronghoa",
    			"Nuoithu", "Giaicuu", "Ninja", "Tauthoat", "Doremon",
    			"Gunbound", "Hugo", "Boom", "Robinhood", "Khicon",
    			"Alibaba", "Cuopbien", "Xaythanh", "Tank", "bantraicay",
    			"Titanic", "Covay", "Cangua", "phongthu", "cuabom",
    			"Xepthuoc", "Boxing", "Bisat", "UFO", "SaveEgg",
    			"7Seas", "TomJerry", "Sacmau", "Pacman"};
    	themeLabels = new String[]{
    			"1. Cute", "2. Love", "3. Sexy", "4. Sport", "5. Film",
    			"6. Thiên Nhiên", "7. Tết Ngày lễ", "8. Người đẹp", "9. Phim hoạt hình",
    			"10. Vũ khí", "11. Bigbang", "12. YouAreHandSome", "13. BOF", "14. Logo",
    			"15. Kinh dị", "16. Game", "17. Cỏ 4 lá", "18. MU", "19. Chelsea",
    			"20. Barca", "21. Baby", "22. Bikini", "23. Super Junior", "24. Doremon",
    			"25. Pink"};
    	themeCodes = new String[]{
    			"Cute", "Love", "Sexy", "Sport", "Film",
    			"Nature", "TET", "Woman", "Cartoon", "Weapon",
    			"Bigbang", "YouAreHandSome", "BOF", "Logo", "Kinhdi",
    			"Game", "Co4la", "MU", "Chelsea", "Barca",
    			"Baby", "Bikini", "suju", "Doremon", "Pink"};
    	musicLabels = new String[]{
    			"1. Nhạc chế 5", "2. Nhạc chế 1", "3. Nhạc chế 2 ", "4. Nhạc chế 3",
    			"5. Nhạc chế 4", "6. Top 1", "7. Top 2", "8. Top 3", "9. Top 4",
    			"10. Top 5", "11. Quảng cáo 1", "12. Quảng cáo 2", "13. Quảng cáo 3",
    			"14. Quảng cáo 4", "15. Quảng cáo 5"};
    	musicCodes = new String[]{
    			"nhacdoc5", "nhacdoc1", "nhacdoc2", "nhacdoc3", "Nhacdoc4",
    			"top1", "top2", "top3", "top4", "top5",
    			"quangcao1", "quangcao2", "quangcao3", "quangcao4", "quangcao5"};
    	girlLabels = new String[]{
    			"1. hot girl", "2. hot girl1", "3. hot girl2", "4. hot girl3", "5. hot girl4",
    			"6. bikini", "7. bikini1", "8. bikini2", "9. bikini3", "10. bikini4"};
    	girlCodes = new String[]{
    			"hot", "hot1", "hot2", "hot3", "hot4",
    			"hot7", "hot8", "hot9", "hot10", "hot11"};
    	largeFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
    	smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    	message = "no Message";
    	menuImage = null;
        // Full-screen mode is set before the first paint, so getWidth and getHeight report the
        // whole display when the layout branch is chosen.
        this.setFullScreenMode(true);
        this.menuShown = true;
        this.midlet = midlet;
        this.timer = new Timer();
        // AnimationTask gets this canvas. schedule(task, 0, 100) runs it at once and then every
        // 100 ms on the Timer's own thread.
        this.timerTask = new AnimationTask(this);
        this.timer.schedule(this.timerTask, 0, 100);
    }

    /**
     * Clears to black, then draws the menu or the message. Every call reassigns currentItems and
     * rewrites slot 5 of the active label array, so language and sound changes made in activate
     * show up on the next repaint.
     */
    protected final void paint(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        int logicalWidth = this.getWidth();
        int logicalHeight = this.getHeight();
        // The logical size is the screen size capped at 240×320, the size that the source offsets
        // into menu.png below are computed from.
        if (logicalWidth > 240) { logicalWidth = 240; }
        if (logicalHeight > 320) { logicalHeight = 320; }
        if (this.menuShown) {
            int left;
            int top;
            int i;
            // Screens wider than 160 px get the image layout with TextRenderer labels. Screens 160
            // px wide or less get the dotted frame and plain drawString labels.
            if (this.getWidth() > 160) {
                // The image loads only once. If createImage throws, the stack trace is printed and
                // menuImage stays null for the drawRegion call below.
                if (this.menuImage == null) {
                    try {
                        this.menuImage = Image.createImage("/menu.png");
                    } catch (Exception e) { e.printStackTrace(); }
                }
                // Crops the middle of a 240×320 picture and centres it. On a 176×208 screen the
                // source starts at x=(240−176)/2=32, y=56 with destination 0,0. On a 360×640
                // screen the whole 240×320 image is used and placed at (360−240)/2=60,
                // (640−320)/2=160.
                g.drawRegion(this.menuImage, (240 - logicalWidth) / 2, (320 - logicalHeight) / 2, logicalWidth,
                        logicalHeight, 0, Math.abs(this.getWidth() - Math.min(this.getWidth(), 240)) / 2, 
                        Math.abs(this.getHeight() - Math.min(this.getHeight(), 320)) / 2, 0);
                left = this.getWidth();
                // Vertical anchor for the rows: half of what is left after three large-font line
                // heights. With height 320 and a font height of 20 that is (320−60)/2=130, and the
                // first row is drawn at 130−6=124.
                top = (this.getHeight() - this.largeFont.getHeight() * 3) / 2;
                i = 0;
                if (this.languageIndex == 0) {
					this.currentItems = this.englishLabels;
				}
                else {
					this.currentItems = this.vietnameseLabels;
				}
                // The label is written into the shared English or Vietnamese array itself, so it
                // persists there. Paint must run this after choosing currentItems, or slot 5 of
                // the wrong language would be changed.
                if (this.midlet.sound) {
                    if (this.languageIndex == 1) {
						this.currentItems[5] = "TẮT ÂM THANH";
					}
                    else {
						this.currentItems[5] = "SOUND OFF";
					}
                }
                else if (this.languageIndex == 1) {
					this.currentItems[5] = "BẬT ÂM THANH";
				}
				else {
					this.currentItems[5] = "SOUND ON";
				}
                g.setFont(this.smallFont);
                // Four rows, from scrollOffset to scrollOffset+3, with no check against the array
                // length, so scrollOffset may not exceed length−4. The loop body sets textEmphasis
                // first, and the update clause then encodes and draws the row, so each row is
                // drawn with its own emphasis. Rows are centred at width/2 and spaced 20 px apart:
                // row 2 of the window sits at top−6+40.
                for (i = this.scrollOffset; i < this.scrollOffset + 4; this.encodedBuffer = new byte[this.currentItems[i].length()], TextRenderer.encode(this.currentItems[i], this.encodedBuffer), TextRenderer.drawEncoded(g, this.encodedBuffer, 0, this.currentItems[i].length(), (byte) 0, this.textEmphasis, this.getWidth() / 2, top - 6 + (i - this.scrollOffset) * 20), ++i) {
                    if (this.selectedIndex == i) {
						this.textEmphasis = 10;
					}
					else {
						this.textEmphasis = 1;
					}
                }
                // Asks for a collection after each wide-screen frame, because a new byte buffer is
                // allocated for every label drawn.
                Runtime.getRuntime().gc();
            } else {
                // Narrow-screen layout: labels are centred on i, which holds width/2, and the
                // anchor leaves room for four large-font line heights.
                left = this.getWidth() / 2;
                top = (this.getHeight() - (this.largeFont.getHeight() << 2)) / 2;
                i = left;
                g.setColor(0xFFFFFF);
                g.setColor(0xFF, 0xE1, 0);
                int j = 1;
                // Draws the top and bottom edges of the frame as 2×2 dots every 3 px. j runs from
                // 1 to width/4+1 and x starts at width/8+2, so the edge spans roughly the middle
                // three quarters of the screen.
                while (j <= this.getWidth() / 4 + 1) {
                    int k = 1;
                    while (k <= 2) {
                        // Each edge has two dot rows. Along the top edge the outer row (k=1) is
                        // solid and the inner row takes every other dot. The bottom edge mirrors
                        // this, with its k=2 row solid and its k=1 row on even j only.
                        if (k == 1 || j % 2 == 0) {
							g.fillRect(j * 3 - 1 + this.getWidth() / 8, k * 3 + (this.getHeight() - 7 * this.largeFont.getHeight()) / 2 - 4, 2, 2);
						}
                        if (k == 2 || j % 2 == 0) {
							g.fillRect(j * 3 - 1 + this.getWidth() / 8, k * 3 + (this.getHeight() + 7 * this.largeFont.getHeight()) / 2 - 4, 2, 2);
						}
                        ++k;
                    }
                    ++j;
                }
                // Draws the left and right edges the same way, with 7·fontHeight/3+1 dots per
                // column. With a font height of 15 that is 36 dots, covering 108 px, close to the
                // 7·15=105 px between the top and bottom edges.
                j = 1;
                while (j <= 2) {
                    int k = 1;
                    while (k <= 7 * this.largeFont.getHeight() / 3 + 1) {
                        if (j == 1 || k % 2 == 0) {
							g.fillRect(j * 3 - 1 + this.getWidth() / 8, k * 3 + (this.getHeight() - 7 * this.largeFont.getHeight()) / 2 - 4, 2, 2);
						}
                        if (j == 2 || k % 2 == 0) {
							// x of the right edge: width·3/4 + width/8 − 3 + 3j − 1. At width 128
							// that is 96+16−3+2 = 111 for j=1, so it mirrors the left edge at 16+2
							// = 18 about the centre.
							g.fillRect(j * 3 - 1 + this.getWidth() / 4 * 3 + this.getWidth() / 8 - 6 + 3, k * 3 + (this.getHeight() - 7 * this.largeFont.getHeight()) / 2 - 4, 2, 2);
						}
                        ++k;
                    }
                    ++j;
                }
                if (this.languageIndex == 0) {
					this.currentItems = this.englishLabels;
				}
				else {
					this.currentItems = this.vietnameseLabels;
				}
                g.setFont(this.smallFont);
                j = this.scrollOffset;
                // Shows up to five rows, from scrollOffset to scrollOffset+4, and also stops at
                // the end of the array, so a window near the end never indexes past it.
                while (j <= this.scrollOffset + 4 && j < this.currentItems.length) {
                    if (this.selectedIndex == j) {
                        g.setColor(0xFFFFFF);
                        this.textEmphasis = 0;
                    } else {
                        g.setColor(0xFF0000);
                        this.textEmphasis = -1;
                    }
                    // Every width that reaches this branch, 160 px included, gets its labels.
                    if (this.getWidth() <= 160) {
						// Each label is centred by subtracting half its smallFont width from the
						// screen centre. Rows step by largeFont height ×57/56, so a 16 px font
						// gives a 16 px step, since 16·57/56 truncates to 16.
						g.drawString(this.currentItems[j], i - this.smallFont.stringWidth(this.currentItems[j]) / 2, top + (j - this.scrollOffset) * (this.largeFont.getHeight() * 57 / 56), 0);
					}
                    ++j;
                }
            }
        } else {
            // Message view: the text is white, one line starting at width/29 and half the screen
            // height, with no wrapping.
            g.setColor(0xFFFFFF);
            g.drawString(this.message, this.getWidth() / 29, this.getHeight() / 2, 0);
        }
    }

    /**
     * Normalises the raw key code through the shared KeyMapper and handles each group of mapped
     * codes in the switch. Codes outside these groups do nothing and cause no repaint.
     */
    protected final void keyPressed(int keyCode) {
        switch (KeyMapper.getInstance().map(keyCode)) {
            // These three mapped codes run the selected action, or leave the message view, before
            // repainting.
            case -203:
            case 205:
            case 225:
                activate();
                repaint();
                return;
            // These two groups only repaint and leave all menu state as it was.
            case -202:
            case 223:
                repaint();
                return;
            case -201:
            case 224:
                repaint();
                return;
            // Up and down each have two mapped codes. Both change the selection and then repaint
            // so the highlight follows.
            case 202:
            case 221:
                moveUp();
                repaint();
                return;
            case 208:
            case 222:
                moveDown();
                repaint();
                return;
            default:
                return;
        }
    }

    /**
     * Moves the highlight up one row and scrolls when it leaves the top of the window. With 8
     * items, selectedIndex 3 and scrollOffset 3 become 2 and 2. From row 0 it wraps to the last
     * row.
     */
    private void moveUp() {
        if (this.selectedIndex > 0) {
            if (this.scrollOffset == this.selectedIndex) {
				--this.scrollOffset;
			}
            --this.selectedIndex;
        } else {
            // The wrap sets the window to end at the last row: with 8 items, selectedIndex 7 and
            // scrollOffset 4, so rows 4–7 are visible. This needs at least four items, or the
            // offset would be negative.
            this.selectedIndex = this.currentItems.length - 1;
            this.scrollOffset = this.currentItems.length - 4;
        }
    }

    /**
     * Moves the highlight down one row and scrolls when it passes the bottom of a four-row window.
     * With selectedIndex 3 and scrollOffset 0, the offset becomes 1 and the selection 4.
     */
    private void moveDown() {
        if (this.selectedIndex < this.currentItems.length - 1) {
            if (this.selectedIndex == this.scrollOffset + 3) {
				++this.scrollOffset;
			}
            ++this.selectedIndex;
        } else {
            this.selectedIndex = 0;
            this.scrollOffset = 0;
        }
    }

    /**
     * Acts on the selected main-menu slot. While a message is shown instead, it brings the menu
     * back.
     */
    private void activate() {
        if (this.menuShown) {
            // The switch keys on selectedIndex, so row n of the label arrays runs case n.
            switch (this.selectedIndex) {
                case 0:
                    try {
                        // The GameCanvas is built and filled only on the first start and stored on
                        // the MIDlet. Later starts skip this whole block, unpause the existing
                        // canvas and show it again with its state intact.
                        if (this.midlet.gameCanvas == null) {
                        	this.midlet.gameCanvas = new GameCanvas(this.midlet);
                            GameCanvas canvas = this.midlet.gameCanvas;
                            {
                                canvas.offsetY = 50;
                                // Canvases at least 200 px wide put the ground line at a fixed y
                                // of 250. Narrower ones place it 25 px plus one font height above
                                // the bottom edge.
                                if (canvas.getWidth() >= 200) {
                                    canvas.groundY = 250;
                                } else {
                                    canvas.groundY = canvas.getHeight() - 25 - canvas.font.getHeight();
                                }
                                // Copies the player info text held by the MIDlet into the game
                                // canvas and prints it to the console.
                                canvas.infoText = canvas.midlet.yourInfo.data;
                                System.out.println(canvas.infoText);
                                canvas.menuLabels[0] = "Chăm sóc";
                                if (canvas.getWidth() < 200) {
                                	canvas.menuLabels[1] = "Thi đấu";
                                } else {
                                	canvas.menuLabels[1] = "Đi dạo";
                                }
                                canvas.menuLabels[2] = "Cửa hàng";
                                canvas.menuLabels[3] = "Thông tin";
                                canvas.menuLabels[4] = "Gửi thú nuôi";
                                canvas.careLabels[0] = "Vệ sinh";
                                canvas.careLabels[1] = "Cho ăn";
                                canvas.careLabels[2] = "Học bài";
                                canvas.careLabels[3] = "Luyện tập";
                                canvas.careLabels[4] = "Y tế";
                                // The chained assignment gives all four stat label slots the same
                                // empty string.
                                canvas.statLabels[0] = canvas.statLabels[1] = canvas.statLabels[2] = canvas.statLabels[3] = "";
                                canvas.shopLabels[0] = "Nạp 1000$";
                                canvas.shopLabels[1] = "Mua thức ăn";
                                canvas.shopLabels[2] = "Mua máu";
                                canvas.shopLabels[3] = "Mua mana";
                                canvas.mapLabels[0] = "Núi đá cổ xưa";
                                canvas.mapLabels[1] = "Thung lũng tử thần";
                                canvas.mapLabels[2] = "Nam Cực";
                                canvas.mapLabels[3] = "Địa ngục môn";
                                // A fresh ten-slot array, filled with skill names after the pets
                                // are set up.
                                canvas.skillLabels = new String[10];
                                canvas.barWidths[0] = canvas.barWidths[1] = 90;
                                canvas.slots = 10;
                                canvas.mode = 1;
                                canvas.gold = 10000;
                                canvas.memoryUsed = Runtime.getRuntime().totalMemory();
                                // Narrow canvases call the game's own moveUp and load none of the
                                // large-screen sprites or images below. Any failure while loading
                                // them is printed, and setup goes on with whatever was assigned
                                // before the exception.
                                if (canvas.getWidth() < 200) {
                                    canvas.moveUp();
                                } else {
                                    try {
                                        canvas.heroFrames = canvas.assets.getIconSheet();
                                        // One 40×40 hero sprite per slot, each showing the frame
                                        // with its own index and appended to spriteGroup.
                                        for (int i = 0; i < canvas.heroIcons.length; i++) {
                                            canvas.heroIcons[i] = new Sprite(canvas.assets.getHeroSheet(), 40, 40);
                                            canvas.heroIcons[i].setVisible(true);
                                            canvas.heroIcons[i].setFrame(i);
                                            // Lays the hero icons out as a row centred on the
                                            // screen. With width 240 and three 40 px icons, x =
                                            // 120−60+40i, giving 60, 100 and 140.
                                            canvas.heroIcons[i].setPosition(canvas.getWidth() / 2 - canvas.heroIcons.length * canvas.heroIcons[i].getWidth() / 2 + i * canvas.heroIcons[i].getWidth(), canvas.groundY);
                                            canvas.spriteGroup.append(canvas.heroIcons[i]);
                                        }
                                        canvas.heroBanner = canvas.assets.getBannerSheet();
                                        // The banner is placed at the left end of the hero row,
                                        // using the width of icon 0, so it relies on the loop
                                        // above having created at least one icon.
                                        canvas.heroBanner.setPosition(canvas.getWidth() / 2 - canvas.heroIcons.length * canvas.heroIcons[0].getWidth() / 2, canvas.groundY);
                                        canvas.spriteGroup.append(canvas.heroBanner);
                                        for (int i = 0; i < canvas.enemySprites.length; i++) {
                                            canvas.enemySprites[i] = new Sprite(canvas.assets.getEnemySheet(), 40, 40);
                                            canvas.enemySprites[i].setVisible(true);
                                            canvas.enemySprites[i].setFrame(i);
                                            // Enemy sprites start to the left of the screen at
                                            // (i−n)·40. With four enemies, x is −160, −120, −80
                                            // and −40. Each one is added both to spriteGroup and
                                            // to enemyGroup.
                                            canvas.enemySprites[i].setPosition((i - canvas.enemySprites.length) * canvas.enemySprites[i].getWidth(), canvas.groundY);
                                            canvas.spriteGroup.append(canvas.enemySprites[i]);
                                            canvas.enemyGroup.append(canvas.enemySprites[i]);
                                        }
                                        for (int i = 0; i < canvas.itemSprites.length; i++) {
                                            canvas.itemSprites[i] = new Sprite(canvas.assets.getItemSheet(), 40, 40);
                                            canvas.itemSprites[i].setVisible(true);
                                            canvas.itemSprites[i].setFrame(i);
                                            // Item sprites use the same off-screen placement as
                                            // the enemies but go only into spriteGroup.
                                            canvas.itemSprites[i].setPosition((i - canvas.itemSprites.length) * canvas.itemSprites[i].getWidth(), canvas.groundY);
                                            canvas.spriteGroup.append(canvas.itemSprites[i]);
                                        }
                                        canvas.leftButton = new Sprite(canvas.assets.getButtonSheet(), 16, 24);
                                        canvas.rightButton = new Sprite(canvas.assets.getButtonSheet(), 16, 24);
                                        for (int i = 0; i < canvas.healthBars.length; i++) {
                                            canvas.healthBars[i] = new Sprite(canvas.assets.getBarSheet(), 90, 5);
                                        }
                                        canvas.backdrop = canvas.assets.getBackdrop();
                                        canvas.bgImage = canvas.assets.getBgImage();
                                        canvas.skyImage = canvas.assets.getSkyImage();
                                        canvas.cloudImage = canvas.assets.getCloudImage();
                                        canvas.cursor = new Sprite(canvas.assets.getCursorSheet(), 30, 30);
                                        canvas.cursor.setFrameSequence(canvas.assets.cursorFrames);
                                        canvas.castle = canvas.assets.getCastle();
                                        canvas.tower = canvas.assets.getTower();
                                        canvas.bridge = canvas.assets.getBridge();
                                        // Each TiledLayer is one column by two rows of 104×8
                                        // tiles. The two ground layers get tile 1 in both cells,
                                        // and the two sky layers below get tiles 2 and 3.
                                        canvas.groundLayerA = new TiledLayer(1, 2, canvas.assets.getTileSheet(), 104, 8);
                                        canvas.groundLayerB = new TiledLayer(1, 2, canvas.assets.getTileSheet(), 104, 8);
                                        int[][] grounds = {{1}, {1}};
                                        for (int i = 0; i < 2; i++) {
                                            for (int j = 0; j < 1; j++) {
                                                // setCell takes (column, row, tile), so j is the
                                                // column and i the row, and the grids are read as
                                                // grounds[row][column].
                                                canvas.groundLayerA.setCell(j, i, grounds[i][j]);
                                                canvas.groundLayerB.setCell(j, i, grounds[i][j]);
                                            }
                                        }
                                        canvas.skyLayerA = new TiledLayer(1, 2, canvas.assets.getTileSheet(), 104, 8);
                                        canvas.skyLayerB = new TiledLayer(1, 2, canvas.assets.getTileSheet(), 104, 8);
                                        int[][] skies = {{2}, {3}};
                                        for (int i = 0; i < 2; i++) {
                                            for (int j = 0; j < 1; j++) {
                                                canvas.skyLayerA.setCell(j, i, skies[i][j]);
                                                canvas.skyLayerB.setCell(j, i, skies[i][j]);
                                            }
                                        }
                                        canvas.wallImage = canvas.assets.getWallImage();
                                        canvas.doorImage = canvas.assets.getDoorImage();
                                        // Single-image assets are stored as they are, while frame
                                        // strips become Sprites with fixed frame sizes. Those
                                        // sizes must divide the sheet images exactly, or the
                                        // Sprite constructor throws and the rest of this try block
                                        // is skipped.
                                        canvas.player = new Sprite(canvas.assets.getPlayerSheet(), 60, 60);
                                        canvas.player.setFrameSequence(canvas.assets.playerFrames);
                                        canvas.playerSheet = canvas.assets.getPlayerSheetImage();
                                        canvas.playerImage = canvas.assets.getPlayerImage();
                                        canvas.playerBack = canvas.assets.getPlayerBack();
                                        canvas.playerFront = canvas.assets.getPlayerFront();
                                        canvas.playerLeft = canvas.assets.getPlayerLeft();
                                        canvas.playerRight = canvas.assets.getPlayerRight();
                                        canvas.arrowA = new Sprite(canvas.assets.getArrowSheet(), 26, 40);
                                        canvas.arrowA.setFrameSequence(canvas.assets.arrowFrames);
                                        canvas.arrowB = new Sprite(canvas.assets.getArrowSheet(), 26, 40);
                                        canvas.arrowB.setFrameSequence(canvas.assets.arrowFrames);
                                        canvas.effectA = new Sprite(canvas.assets.getEffectSheet(), 240, 160);
                                        canvas.effectB = new Sprite(canvas.assets.getEffectSheet(), 240, 160);
                                        canvas.dialogImage = canvas.assets.getDialogImage();
                                        canvas.dialogText = canvas.assets.getDialogText();
                                        canvas.panel = new Sprite(canvas.assets.getPanelSheet(), 240, 120);
                                        canvas.panel.setFrameSequence(canvas.assets.panelFrames);
                                        canvas.panelText = canvas.assets.getPanelText();
                                        canvas.iconA = new Sprite(canvas.assets.getIconSheetB(), 25, 25);
                                        canvas.iconA.setFrameSequence(canvas.assets.iconFramesA);
                                        canvas.iconB = new Sprite(canvas.assets.getIconSheetB(), 25, 25);
                                        canvas.iconB.setFrameSequence(canvas.assets.iconFramesB);
                                        canvas.overlay = new Sprite(canvas.assets.getOverlaySheet(), 240, 160);
                                        canvas.fade = canvas.assets.getFadeImage();
                                        canvas.fadeColor = canvas.assets.getFadeColor();
                                        canvas.pointerA = canvas.assets.getPointerA();
                                        canvas.pointerB = canvas.assets.getPointerB();
                                        canvas.markerA = new Sprite(canvas.assets.getMarkerSheet(), 10, 12);
                                        canvas.markerA.setFrameSequence(canvas.assets.markerFramesA);
                                        canvas.markerB = new Sprite(canvas.assets.getMarkerSheet(), 10, 12);
                                        canvas.markerB.setFrameSequence(canvas.assets.markerFramesB);
                                        canvas.hudLeft = canvas.assets.getHudLeft();
                                        canvas.hudRight = canvas.assets.getHudRight();
                                        canvas.hudTop = canvas.assets.getHudTop();
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            }
                            GameCanvas canvas2 = this.midlet.gameCanvas;
                            {
                                try {
                                    // Both MIDI players read resources relative to the GameCanvas
                                    // class's package. A loop count of −1 makes them repeat
                                    // without end, and stop leaves them ready but silent.
                                    canvas2.musicPlayerA = Manager.createPlayer(canvas2.getClass().getResourceAsStream("country.mid"), "audio/midi");
                                    canvas2.musicPlayerA.setLoopCount(-1);
                                    canvas2.musicPlayerA.stop();
                                    canvas2.musicPlayerB = Manager.createPlayer(canvas2.getClass().getResourceAsStream("fighting.mid"), "audio/midi");
                                    canvas2.musicPlayerB.setLoopCount(-1);
                                    canvas2.musicPlayerB.stop();
                                } catch (Exception e) { e.printStackTrace(); }
                            }
                            GameCanvas canvas3 = this.midlet.gameCanvas;
                            {
                                try {
                                    // A separate LayerManager holds the two arrow sprites. arrowA
                                    // is centred at one quarter of the width and arrowB at three
                                    // quarters, both vertically centred.
                                    canvas3.layerManager = new LayerManager();
                                    canvas3.layerManager.append(canvas3.arrowA);
                                    canvas3.arrowA.setVisible(true);
                                    canvas3.arrowA.setPosition(canvas3.getWidth() / 4 - canvas3.arrowA.getWidth() / 2, canvas3.getHeight() / 2 - canvas3.arrowA.getHeight() / 2);
                                    canvas3.layerManager.append(canvas3.arrowB);
                                    canvas3.arrowB.setVisible(true);
                                    canvas3.arrowB.setPosition(3 * canvas3.getWidth() / 4 - canvas3.arrowB.getWidth() / 2, canvas3.getHeight() / 2 - canvas3.arrowB.getHeight() / 2);
                                } catch (Exception e) { e.printStackTrace(); }
                            }
                            GameCanvas canvas5 = this.midlet.gameCanvas;
                            {
                            	int petId;
                                // Pet 1 is loaded only when its saved record is active. Its index
                                // 0 goes into petIndex, and the sprite sheet and frame sequence
                                // depend on its age.
                                if (canvas5.midlet.infoPet1.active) {
                                    canvas5.petIndex = petId = 0;
                                    // Age bands: below 1 uses sequence 1, below 2 sequence 2, 2–9
                                    // sequence 3, 10–19 sequence 4, and 20 or more sequence 5.
                                    // Each band has a smaller frame size for canvases under 200
                                    // px, for example 25×25 instead of 40×40 for ages 2–9.
                                    if (canvas5.midlet.infoPet1.age < 1) {
                                        if (canvas5.getWidth() < 200) {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getSmallSheet(), 16, 25), 1000);
                                        } else {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getArrowSheet(), 26, 40), 1000);
                                        }
                                        canvas5.pets[petId].setSequence(1, canvas5.pets[petId].facingFrames);
                                    } else if (canvas5.midlet.infoPet1.age < 2) {
                                        if (canvas5.getWidth() < 200) {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getSmallSheet(), 16, 25), 1000);
                                        } else {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getArrowSheet(), 26, 40), 1000);
                                        }
                                        canvas5.pets[petId].setSequence(2, canvas5.pets[petId].stateFrames);
                                    }
                                    // The later bands are separate ifs rather than else-ifs, but
                                    // their ranges do not overlap, so at most one builds the
                                    // Actor.
                                    if (canvas5.midlet.infoPet1.age >= 2 && canvas5.midlet.infoPet1.age < 10) {
                                        if (canvas5.getWidth() < 200) {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getSmallMidSheet(), 25, 25), 1000);
                                        } else {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getMidSheet(), 40, 40), 1000);
                                        }
                                        canvas5.pets[petId].setSequence(3, canvas5.pets[petId].walkFrames);
                                    }
                                    if (canvas5.midlet.infoPet1.age >= 10 && canvas5.midlet.infoPet1.age < 20) {
                                        if (canvas5.getWidth() < 200) {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getBigSmallSheet(), 40, 40), 1000);
                                        } else {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getBigSheet(), 60, 60), 1000);
                                        }
                                        canvas5.pets[petId].setSequence(4, canvas5.pets[petId].deathFrames);
                                    }
                                    if (canvas5.midlet.infoPet1.age >= 20) {
                                        if (canvas5.getWidth() < 200) {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getHugeSmallSheet(), 45, 45), 1000);
                                        } else {
                                        	canvas5.pets[petId] = new Actor(new Sprite(canvas5.assets.getHugeSheet(), 70, 70), 1000);
                                        }
                                        canvas5.pets[petId].setSequence(5, canvas5.pets[petId].deathFrames);
                                    }
                                    // Every field copy below assumes one of the age bands built
                                    // the Actor. All saved pet attributes are copied across, and
                                    // wins, losses and rank go to canvas-wide fields.
                                    canvas5.petGroup.append(canvas5.pets[petId].sprite);
                                    canvas5.pets[petId].timeLimit = canvas5.midlet.infoPet1.age;
                                    canvas5.pets[petId].phase = canvas5.midlet.infoPet1.hunger;
                                    canvas5.pets[petId].cooldown = canvas5.midlet.infoPet1.fatigue;
                                    canvas5.pets[petId].width = canvas5.midlet.infoPet1.cleanliness;
                                    canvas5.pets[petId].height = canvas5.midlet.infoPet1.mood;
                                    canvas5.pets[petId].moveSpeed = canvas5.midlet.infoPet1.weight;
                                    canvas5.pets[petId].jumpSpeed = canvas5.midlet.infoPet1.health;
                                    canvas5.pets[petId].label = canvas5.midlet.infoPet1.petName;
                                    canvas5.pets[petId].frameCount = canvas5.midlet.infoPet1.level;
                                    canvas5.pets[petId].armor = canvas5.midlet.infoPet1.maxHunger;
                                    canvas5.pets[petId].damage = canvas5.midlet.infoPet1.maxEnergy;
                                    canvas5.pets[petId].power = canvas5.midlet.infoPet1.visits;
                                    canvas5.pets[petId].lives = canvas5.midlet.infoPet1.gamesPlayed;
                                    canvas5.petWins = canvas5.midlet.infoPet1.wins;
                                    canvas5.petLosses = canvas5.midlet.infoPet1.losses;
                                    canvas5.petRank = canvas5.midlet.infoPet1.rank;
                                    // The starting x grows with age: 250 + 50·age, so a pet aged 3
                                    // starts at 400. placePet then receives the index.
                                    canvas5.pets[petId].posX = 250 + canvas5.pets[petId].timeLimit * 50;
                                    canvas5.placePet(petId);
                                }
                            }
                            GameCanvas canvas6 = this.midlet.gameCanvas;
                            {
                            	int petId;
                                if (canvas6.midlet.infoPet2.active) {
                                    // Pet 2 is set up the same way at index 1. Because this block
                                    // runs after pet 1's, petIndex ends as 1 whenever pet 2 is
                                    // active, and skill levels and stats below are then read from
                                    // pet 2.
                                    canvas6.petIndex = petId = 1;
                                    if (canvas6.midlet.infoPet2.age < 1) {
                                        if (canvas6.getWidth() < 200) {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getSmallSheet(), 16, 25), 1000);
                                        } else {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getArrowSheet(), 26, 40), 1000);
                                        }
                                        canvas6.pets[petId].setSequence(1, canvas6.pets[petId].facingFrames);
                                    } else if (canvas6.midlet.infoPet2.age < 2) {
                                        if (canvas6.getWidth() < 200) {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getSmallSheet(), 16, 25), 1000);
                                        } else {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getArrowSheet(), 26, 40), 1000);
                                        }
                                        canvas6.pets[petId].setSequence(2, canvas6.pets[petId].stateFrames);
                                    }
                                    if (canvas6.midlet.infoPet2.age >= 2 && canvas6.midlet.infoPet2.age < 10) {
                                        if (canvas6.getWidth() < 200) {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getSmallMidSheet(), 25, 25), 1000);
                                        } else {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getMidSheet(), 40, 40), 1000);
                                        }
                                        canvas6.pets[petId].setSequence(3, canvas6.pets[petId].walkFrames);
                                    }
                                    if (canvas6.midlet.infoPet2.age >= 10 && canvas6.midlet.infoPet2.age < 20) {
                                        if (canvas6.getWidth() < 200) {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getBigSmallSheet(), 40, 40), 1000);
                                        } else {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getBigSheet(), 60, 60), 1000);
                                        }
                                        canvas6.pets[petId].setSequence(4, canvas6.pets[petId].deathFrames);
                                    }
                                    if (canvas6.midlet.infoPet2.age >= 20) {
                                        if (canvas6.getWidth() < 200) {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getHugeSmallSheet(), 45, 45), 1000);
                                        } else {
                                        	canvas6.pets[petId] = new Actor(new Sprite(canvas6.assets.getHugeSheet(), 70, 70), 1000);
                                        }
                                        canvas6.pets[petId].setSequence(5, canvas6.pets[petId].deathFrames);
                                    }
                                    canvas6.petGroup.append(canvas6.pets[petId].sprite);
                                    canvas6.pets[petId].timeLimit = canvas6.midlet.infoPet2.age;
                                    canvas6.pets[petId].phase = canvas6.midlet.infoPet2.hunger;
                                    canvas6.pets[petId].cooldown = canvas6.midlet.infoPet2.fatigue;
                                    canvas6.pets[petId].width = canvas6.midlet.infoPet2.cleanliness;
                                    canvas6.pets[petId].height = canvas6.midlet.infoPet2.mood;
                                    canvas6.pets[petId].moveSpeed = canvas6.midlet.infoPet2.weight;
                                    canvas6.pets[petId].jumpSpeed = canvas6.midlet.infoPet2.health;
                                    canvas6.pets[petId].label = canvas6.midlet.infoPet2.petName;
                                    canvas6.pets[petId].frameCount = canvas6.midlet.infoPet2.level;
                                    canvas6.pets[petId].armor = canvas6.midlet.infoPet2.maxHunger;
                                    canvas6.pets[petId].damage = canvas6.midlet.infoPet2.maxEnergy;
                                    canvas6.pets[petId].power = canvas6.midlet.infoPet2.visits;
                                    canvas6.pets[petId].lives = canvas6.midlet.infoPet2.gamesPlayed;
                                    canvas6.petWins = canvas6.midlet.infoPet2.wins;
                                    canvas6.petLosses = canvas6.midlet.infoPet2.losses;
                                    canvas6.petRank = canvas6.midlet.infoPet2.rank;
                                    canvas6.pets[petId].posX = 250 + canvas6.pets[petId].timeLimit * 50;
                                    canvas6.placePet(petId);
                                }
                            }
                            GameCanvas gc = this.midlet.gameCanvas;
                            gc.skillLabels[0] = "Kê trảo";
                            gc.skillLabels[1] = "Phi đao";
                            gc.skillLabels[2] = "Cầu lửa";
                            gc.skillLabels[3] = "Sóng âm";
                            gc.skillLabels[4] = "Động đất";
                            gc.skillLabels[5] = "Đóng băng";
                            gc.skillLabels[6] = "Phản đòn";
                            gc.skillLabels[7] = "Khiên băng";
                            gc.skillLabels[8] = "Tăng công";
                            gc.skillLabels[9] = "Tăng thủ";
                            // Skill levels come from the items array of the pet chosen by
                            // petIndex. Every cost, damage, range, price and upkeep figure below
                            // is derived from these levels.
                            for (int i = 0; i < gc.levels.length; i++) {
                                if (gc.petIndex == 0) {
                                	gc.levels[i] = gc.midlet.infoPet1.items[i];
                                } else {
                                	gc.levels[i] = gc.midlet.infoPet2.items[i];
                                }
                            }
                            gc.costs[0] = 0;
                            gc.costs[1] = 10;
                            gc.costs[2] = 20;
                            gc.costs[3] = 25;
                            gc.costs[4] = 50;
                            gc.costs[5] = 25;
                            gc.costs[6] = 80;
                            gc.costs[7] = 50;
                            gc.costs[8] = 75;
                            gc.costs[9] = 20;
                            // Each level above 1 adds 5 to a skill's base cost. Skill 1 at level 3
                            // costs 10 + 2·5 = 20.
                            for (int i = 0; i < gc.costs.length; i++) {
                            	gc.costs[i] += (gc.levels[i] - 1) * 5;
                            }
                            gc.damages[0] = 3;
                            gc.damages[1] = 5;
                            gc.damages[2] = 7;
                            gc.damages[3] = 9;
                            gc.damages[4] = 11;
                            gc.damages[5] = 7;
                            gc.damages[6] = gc.damages[7] = gc.damages[8] = gc.damages[9] = 0;
                            // Only the first six skills scale damage, by one point per level above
                            // 1: skill 2 at level 4 deals 7+3 = 10. Skills 6–9 stay at 0.
                            for (int i = 0; i < 6; i++) {
                            	gc.damages[i] += gc.levels[i] - 1;
                            }
                            gc.ranges[0] = 100;
                            gc.ranges[1] = 30;
                            gc.ranges[2] = 30;
                            gc.ranges[3] = 30;
                            gc.ranges[4] = 30;
                            gc.ranges[5] = 30;
                            gc.ranges[6] = gc.ranges[7] = gc.ranges[8] = gc.ranges[9] = 0;
                            // Range rises only for skills 1–5: level 2 gives 50 and level 3 or
                            // more gives 100. Level 1 or lower keeps 30, and skill 0 keeps its
                            // fixed 100.
                            for (int i = 1; i < 6; i++) {
                                if (gc.levels[i] == 2) {
                                	gc.ranges[i] = 50;
                                } else if (gc.levels[i] >= 3) {
                                	gc.ranges[i] = 100;
                                }
                            }
                            // Price is 1000 + 1000·i + 1000·level. Skill 2 at level 1 costs
                            // 1000+2000+1000 = 4000.
                            for (int i = 0; i < gc.prices.length; i++) {
                            	gc.prices[i] = 1000 + 2 * 500 * i + 2 * gc.levels[i] * 500;
                            }
                            // Upkeep starts at 50 and grows per level above 1 by 10 for slots 0–3,
                            // 20 for slots 4–5 and 30 for the rest. Slot 5 at level 3 needs 50+40
                            // = 90.
                            for (int i = 0; i < gc.upkeep.length; i++) {
                                if (i <= 3) {
                                	gc.upkeep[i] = 50 + 10 * (gc.levels[i] - 1);
                                } else if (i < 6) {
                                	gc.upkeep[i] = 50 + 20 * (gc.levels[i] - 1);
                                } else {
                                	gc.upkeep[i] = 50 + 30 * (gc.levels[i] - 1);
                                }
                            }
                            // Every slot starts at 2000 health and 150 armor. Only slots 0–3 then
                            // gain per stat point, for example slot 2 gains 100 health and 15
                            // armor for each point.
                            for (int i = 0; i < gc.health.length; i++) {
                            	gc.health[i] = 2000;
                            }
                            for (int i = 0; i < gc.armor.length; i++) {
                            	gc.armor[i] = 150;
                            }
                            for (int i = 0; i < gc.stats.length; i++) {
                                if (gc.petIndex == 0) {
                                	gc.stats[i] = gc.midlet.infoPet1.stats[i];
                                } else {
                                	gc.stats[i] = gc.midlet.infoPet2.stats[i];
                                }
                            }
                            gc.health[0] += 50 * gc.stats[0];
                            gc.armor[0] += 15 * gc.stats[0];
                            gc.health[1] += 70 * gc.stats[1];
                            gc.armor[1] += 25 * gc.stats[1];
                            gc.health[2] += 100 * gc.stats[2];
                            gc.armor[2] += 15 * gc.stats[2];
                            gc.health[3] += 70 * gc.stats[3];
                            gc.armor[3] += 20 * gc.stats[3];
                            // Whether the pet is asleep is taken from the same pet that petIndex
                            // picked.
                            if (gc.petIndex == 0) {
                            	gc.petSleep = gc.midlet.infoPet1.sleeping;
                            } else {
                            	gc.petSleep = gc.midlet.infoPet2.sleeping;
                            }
                            // All ten entries of slotsA are set to 2 and all ten flags to true, so
                            // both arrays need at least ten elements.
                            gc.slotsA[0] = gc.slotsA[1] = gc.slotsA[2] = gc.slotsA[3] = gc.slotsA[4] = gc.slotsA[5] = gc.slotsA[6] = gc.slotsA[7] = gc.slotsA[8] = gc.slotsA[9] = 2;
                            gc.flagsA[0] = gc.flagsA[1] = gc.flagsA[2] = gc.flagsA[3] = gc.flagsA[4] = gc.flagsA[5] = gc.flagsA[6] = gc.flagsA[7] = gc.flagsA[8] = gc.flagsA[9] = true;
                            // The running and paused flags are set before the thread starts, so
                            // the game loop sees a running, unpaused state from its first pass.
                            gc.running = true;
                            gc.paused = false;
                            gc.loopThread = new Thread(gc);
                            gc.loopThread.start();
                        }
                        // Runs on every start, first or not, and shows the game canvas through the
                        // MIDlet's display.
                        this.midlet.gameCanvas.paused = false;
                        this.midlet.display.setCurrent(this.midlet.gameCanvas);
                    } catch (Exception e) { e.printStackTrace(); }
                    return;
                case 8:return;
                case 9: return;
                case 10: return;
                case 1:
                    // Rows 1–4 each open a PetMenuCanvas with a four-letter code, "6711", one
                    // parallel label/code pair, this canvas and the MIDlet.
                    Display.getDisplay(this.midlet).setCurrent(new PetMenuCanvas("JATT", "6711", this.gameTitles, this.gameCodes, this, this.midlet));
                    return;
                case 2:
                    Display.getDisplay(this.midlet).setCurrent(new PetMenuCanvas("THTT", "6711", this.themeLabels, this.themeCodes, this, this.midlet));
                    return;
                case 3:
                    Display.getDisplay(this.midlet).setCurrent(new PetMenuCanvas("HTTT", "6711", this.musicLabels, this.musicCodes, this, this.midlet));
                    return;
                case 4:
                    Display.getDisplay(this.midlet).setCurrent(new PetMenuCanvas("HTHT", "6711", this.girlLabels, this.girlCodes, this, this.midlet));
                    return;
                case 5:
                    try {
                    	// Only flips the MIDlet's flag. The row's label changes on the next paint,
                    	// which reads midlet.sound.
                    	this.midlet.sound = !this.midlet.sound;
                    } catch (Exception e) { e.printStackTrace(); }
                    return;
                case 6:
                    // Switches between the two label arrays, and the next paint assigns
                    // currentItems from the new language. The selection and scroll position are
                    // kept, and both arrays hold eight entries.
                    if (this.languageIndex == 0) {
						this.languageIndex = 1;
					}
                    else {
						this.languageIndex = 0;
					}
                    return;
                case 7:
                	// Hands exit to the MIDlet and returns at once.
                	this.midlet.exit();
                    return;
                case 11:
                	this.midlet.exit();
                    break;
            }
        } else {
            // While a message is on screen, the select key only restores the menu. The selection
            // is not acted on until the next press.
            this.menuShown = true;
        }
    }

   /**
    * Called by the messaging platform, not on the UI thread. It reads one message and stores its
    * text for paint, with no repaint call of its own.
    */
   public final void notifyIncomingMessage(MessageConnection messageConnection) {
        Message message = null;
        try {
            // If receive throws, message stays null, the exception text becomes the displayed
            // text, and neither instanceof test below matches.
            message = messageConnection.receive();
        }
        catch (Exception ex) {
            this.message = ex.toString();
            System.out.println(new StringBuffer().append("processMessage.receive ").append(ex).toString());
        }
        // The menu gives way to the message, or to the receive error, until select is pressed.
        this.menuShown = false;
        // A text message shows its payload as given. Types other than text or binary leave the
        // previous message text on screen.
        if (message instanceof TextMessage) {
            this.message = ((TextMessage) message).getPayloadText();
            return;
        }
        if (message instanceof BinaryMessage) {
            // The binary payload is turned into a String using the platform's default character
            // encoding.
            this.message = new String(((BinaryMessage) message).getPayloadData());
        }
    }
}
