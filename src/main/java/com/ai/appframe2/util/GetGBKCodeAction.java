/*
 * Maps a single Chinese character to its pinyin syllable, then maps that syllable to the GB2312
 * code where its characters begin, and returns the code as plain text for an HTTP request. Two
 * static tables back this. One is a hand-written table from syllable to code. The other, from
 * character to syllable, is derived from the first by walking the first-level GB2312 block in code
 * order. Both are built lazily under a lock on the class object, so the first caller pays the
 * build cost and later callers only read.
 */
package com.ai.appframe2.util;

import com.ai.appframe2.web.HttpUtil;
import com.ai.appframe2.web.action.BaseAction;

import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Looks up the pinyin of a Chinese character and the GB2312 code of a pinyin syllable;
 * both tables are filled on first use.
 */
public class GetGBKCodeAction extends BaseAction
{
    /**
     * 获取对应gbk码值的拼音
     * 
     * @param hz 要获取gbk码值的汉字
     * @return 汉字对应的拼音
     */
    public String getGBKPY(String hz)
    {
        // The lock is on the class rather than the instance because the table is static and shared
        // by every action object. The same lock guards both building and reading, so no thread can
        // see a half-filled map.
        synchronized (GetGBKCodeAction.class)
        {
            // The map is assigned before it is filled. Filling happens under the same lock, so
            // other threads block until every entry is in place.
            if (gbkhz_py_map == null)
            {
                gbkhz_py_map = new HashMap();
                // Building this table may also build the syllable table as a side effect. That
                // works here because the class lock is already held.
                initialGBKHZPY();
            }
            // Only single characters from the first-level block are keys. A null key, a string of
            // more than one character, or a character outside the block therefore returns null.
            return (String) gbkhz_py_map.get(hz);
        }
    }
    
    /**
     * Maps a one-character String to its pinyin syllable. It stays null until the first call to
     * getGBKPY.
     */
    private static Map gbkhz_py_map = null;
    
    /**
     * 通过拼音获取GB2312码值
     * 
     * @param py 拼音
     * @return 格式如45714
     */
    public String getAscCodeBypy(String py)
    {
        // Uses the same class lock as getGBKPY, so the two lazy builds cannot interleave. If
        // getGBKPY has already built this map as a side effect, the null check skips rebuilding
        // it.
        synchronized (GetGBKCodeAction.class)
        {
            if (py_code_map == null)
            {
                py_code_map = new HashMap();
                initialGB2312PYCode();
            }
            // The value is the code of the first character in the syllable's run, not of any
            // particular character. An unknown syllable yields null.
            return (String) py_code_map.get(py);
        }
    }
    
    /**
     * Maps each syllable to the decimal code of its first character in GB2312 order. It stays null
     * until first needed.
     */
    private static Map py_code_map = null;
    
    /**
     * 初始化gb2312pycode map
     */
    private static void initialGB2312PYCode()
    {
        // Each value marks the start of a run. Insertion order does not matter, because the
        // reverse lookup re-sorts by code. Each code must appear only once, since a repeated code
        // would leave just one syllable in the sorted map. Example: "a" starts at 45217 and "ai"
        // at 45219, so codes 45217 and 45218 both fall under "a".
        py_code_map.put("a", "45217");
        py_code_map.put("ai", "45219");
        py_code_map.put("an", "45232");
        py_code_map.put("ang", "45241");
        py_code_map.put("ao", "45244");
        py_code_map.put("ba", "45253");
        py_code_map.put("bai", "45271");
        py_code_map.put("ban", "45279");
        py_code_map.put("bang", "45294");
        py_code_map.put("bao", "45306");
        py_code_map.put("bei", "45485");
        py_code_map.put("ben", "45500");
        py_code_map.put("beng", "45504");
        py_code_map.put("bi", "45510");
        py_code_map.put("bian", "45534");
        py_code_map.put("biao", "45546");
        py_code_map.put("bie", "45550");
        py_code_map.put("bin", "45554");
        py_code_map.put("bing", "45560");
        py_code_map.put("bo", "45731");
        py_code_map.put("bu", "45752");
        
        py_code_map.put("ca", "45761");
        py_code_map.put("cai", "45762");
        py_code_map.put("can", "45773");
        py_code_map.put("cang", "45780");
        py_code_map.put("cao", "45785");
        py_code_map.put("ce", "45790");
        py_code_map.put("ceng", "45795");
        py_code_map.put("cha", "45797");
        py_code_map.put("chai", "45808");
        py_code_map.put("chan", "45811");
        py_code_map.put("chang", "45821");
        py_code_map.put("chao", "45996");
        py_code_map.put("che", "46005");
        py_code_map.put("chen", "46011");
        py_code_map.put("cheng", "46021");
        py_code_map.put("chi", "46036");
        py_code_map.put("chong", "46052");
        py_code_map.put("chou", "46057");
        py_code_map.put("chu", "46069");
        py_code_map.put("chuai", "46247");
        py_code_map.put("chuan", "46248");
        py_code_map.put("chuang", "46255");
        py_code_map.put("chui", "46261");
        py_code_map.put("chun", "46266");
        py_code_map.put("chuo", "46273");
        py_code_map.put("ci", "46275");
        py_code_map.put("cong", "46287");
        py_code_map.put("cou", "46293");
        py_code_map.put("cu", "46294");
        py_code_map.put("cuan", "46298");
        py_code_map.put("cui", "46301");
        py_code_map.put("cun", "46309");
        py_code_map.put("cuo", "46312");
        
        py_code_map.put("da", "46318");
        py_code_map.put("dai", "46324");
        py_code_map.put("dan", "46498");
        py_code_map.put("dang", "46513");
        py_code_map.put("dao", "46518");
        py_code_map.put("de", "46530");
        py_code_map.put("deng", "46533");
        py_code_map.put("di", "46540");
        py_code_map.put("dian", "46559");
        py_code_map.put("diao", "46575");
        py_code_map.put("die", "46584");
        py_code_map.put("ding", "46753");
        py_code_map.put("diu", "46762");
        py_code_map.put("dong", "46763");
        py_code_map.put("dou", "46773");
        py_code_map.put("du", "46780");
        py_code_map.put("duan", "46795");
        py_code_map.put("dui", "46801");
        py_code_map.put("dun", "46805");
        py_code_map.put("duo", "46814");
        
        py_code_map.put("e", "46826");
        py_code_map.put("en", "46839");
        py_code_map.put("er", "46840");
        
        py_code_map.put("fa", "47010");
        py_code_map.put("fan", "47018");
        py_code_map.put("fang", "47035");
        py_code_map.put("fei", "47046");
        py_code_map.put("fen", "47058");
        py_code_map.put("feng", "47073");
        py_code_map.put("fo", "47088");
        py_code_map.put("fou", "47089");
        py_code_map.put("fu", "47090");
        
        py_code_map.put("ga", "47297");
        py_code_map.put("gai", "47299");
        py_code_map.put("gan", "47305");
        py_code_map.put("gang", "47316");
        py_code_map.put("gao", "47325");
        py_code_map.put("ge", "47335");
        py_code_map.put("gei", "47352");
        py_code_map.put("gen", "47353");
        py_code_map.put("geng", "47355");
        py_code_map.put("gong", "47524");
        py_code_map.put("gou", "47539");
        py_code_map.put("gu", "47548");
        py_code_map.put("gua", "47566");
        py_code_map.put("guai", "47572");
        py_code_map.put("guan", "47575");
        py_code_map.put("guang", "47586");
        py_code_map.put("gui", "47589");
        py_code_map.put("gun", "47605");
        py_code_map.put("guo", "47608");
        
        py_code_map.put("ha", "47614");
        py_code_map.put("hai", "47777");
        py_code_map.put("han", "47784");
        py_code_map.put("hang", "47803");
        py_code_map.put("hao", "47806");
        py_code_map.put("he", "47815");
        py_code_map.put("hei", "47833");
        py_code_map.put("hen", "47835");
        py_code_map.put("heng", "47839");
        py_code_map.put("hong", "47844");
        py_code_map.put("hou", "47853");
        py_code_map.put("hu", "47860");
        py_code_map.put("hua", "48040");
        py_code_map.put("huai", "48049");
        py_code_map.put("huan", "48054");
        py_code_map.put("huang", "48068");
        py_code_map.put("hui", "48082");
        py_code_map.put("hun", "48103");
        py_code_map.put("huo", "48109");
        
        // No syllable starting with i is listed, so codes 48109 through 48118 all resolve to "huo"
        // before "ji" takes over at 48119.
        py_code_map.put("ji", "48119");
        py_code_map.put("jia", "48334");
        py_code_map.put("jian", "48351");
        py_code_map.put("jiang", "48553");
        py_code_map.put("jiao", "48566");
        py_code_map.put("jie", "48594");
        py_code_map.put("jin", "48621");
        py_code_map.put("jing", "48803");
        py_code_map.put("jiong", "48828");
        py_code_map.put("jiu", "48830");
        py_code_map.put("ju", "48847");
        py_code_map.put("juan", "48872");
        py_code_map.put("jue", "48879");
        py_code_map.put("jun", "48889");
        
        py_code_map.put("ka", "49062");
        py_code_map.put("kai", "49066");
        py_code_map.put("kan", "49071");
        py_code_map.put("kang", "49077");
        py_code_map.put("kao", "49084");
        py_code_map.put("ke", "49088");
        py_code_map.put("ken", "49103");
        py_code_map.put("keng", "49107");
        py_code_map.put("kong", "49109");
        py_code_map.put("kou", "49113");
        py_code_map.put("ku", "49117");
        py_code_map.put("kua", "49124");
        py_code_map.put("kuai", "49129");
        py_code_map.put("kuan", "49133");
        py_code_map.put("kuang", "49135");
        py_code_map.put("kui", "49143");
        py_code_map.put("kun", "49316");
        py_code_map.put("kuo", "49320");
        
        py_code_map.put("la", "49324");
        py_code_map.put("lai", "49331");
        py_code_map.put("lan", "49334");
        py_code_map.put("lang", "49349");
        py_code_map.put("lao", "49356");
        py_code_map.put("le", "49365");
        py_code_map.put("lei", "49367");
        py_code_map.put("leng", "49378");
        py_code_map.put("li", "49381");
        py_code_map.put("lia", "49577");
        py_code_map.put("lian", "49578");
        py_code_map.put("liang", "49592");
        py_code_map.put("liao", "49603");
        py_code_map.put("lie", "49616");
        py_code_map.put("lin", "49621");
        py_code_map.put("ling", "49633");
        py_code_map.put("liu", "49647");
        py_code_map.put("long", "49658");
        py_code_map.put("lou", "49829");
        py_code_map.put("lu", "49835");
        // "lv" sits here by its code, between "lu" (49835) and "luan" (49869), not in alphabetical
        // order. The lookup depends only on the numbers.
        py_code_map.put("lv", "49855");
        py_code_map.put("luan", "49869");
        py_code_map.put("lue", "49875");
        py_code_map.put("lun", "49877");
        py_code_map.put("luo", "49884");
        
        py_code_map.put("ma", "49896");
        py_code_map.put("mai", "49905");
        py_code_map.put("man", "49911");
        py_code_map.put("mang", "50082");
        py_code_map.put("mao", "50088");
        py_code_map.put("me", "50100");
        py_code_map.put("mei", "50101");
        py_code_map.put("men", "50117");
        py_code_map.put("meng", "50120");
        py_code_map.put("mi", "50128");
        py_code_map.put("mian", "50142");
        py_code_map.put("miao", "50151");
        py_code_map.put("mie", "50159");
        py_code_map.put("min", "50161");
        py_code_map.put("ming", "50167");
        py_code_map.put("miu", "50173");
        py_code_map.put("mo", "50174");
        py_code_map.put("mou", "50353");
        py_code_map.put("mu", "50356");
        
        py_code_map.put("na", "50371");
        py_code_map.put("nai", "50378");
        py_code_map.put("nan", "50383");
        py_code_map.put("nang", "50386");
        py_code_map.put("nao", "50387");
        py_code_map.put("ne", "50392");
        py_code_map.put("nei", "50393");
        py_code_map.put("nen", "50395");
        py_code_map.put("neng", "50396");
        py_code_map.put("ni", "50397");
        py_code_map.put("nian", "50408");
        py_code_map.put("niang", "50415");
        py_code_map.put("niao", "50417");
        py_code_map.put("nie", "50419");
        py_code_map.put("nin", "50426");
        py_code_map.put("ning", "50427");
        py_code_map.put("niu", "50595");
        py_code_map.put("nong", "50599");
        py_code_map.put("nu", "50603");
        // "nv" is likewise placed by code, between "nu" (50603) and "nuan" (50607).
        py_code_map.put("nv", "50606");
        py_code_map.put("nuan", "50607");
        py_code_map.put("nue", "50608");
        py_code_map.put("nuo", "50610");
        
        py_code_map.put("o", "50614");
        py_code_map.put("ou", "50615");
        
        py_code_map.put("pa", "50622");
        py_code_map.put("pai", "50628");
        py_code_map.put("pan", "50634");
        py_code_map.put("pang", "50642");
        py_code_map.put("pao", "50647");
        py_code_map.put("pei", "50654");
        py_code_map.put("pen", "50663");
        py_code_map.put("peng", "50665");
        py_code_map.put("pi", "50679");
        py_code_map.put("pian", "50858");
        py_code_map.put("piao", "50862");
        py_code_map.put("pie", "50866");
        py_code_map.put("pin", "50868");
        py_code_map.put("ping", "50873");
        py_code_map.put("po", "50882");
        py_code_map.put("pu", "50891");
        
        py_code_map.put("qi", "50906");
        py_code_map.put("qia", "50942");
        py_code_map.put("qian", "51107");
        py_code_map.put("qiang", "51129");
        py_code_map.put("qiao", "51137");
        py_code_map.put("qie", "51152");
        py_code_map.put("qin", "51157");
        py_code_map.put("qing", "51168");
        py_code_map.put("qiong", "51181");
        py_code_map.put("qiu", "51183");
        py_code_map.put("qu", "51191");
        py_code_map.put("quan", "51366");
        py_code_map.put("que", "51377");
        py_code_map.put("qun", "51385");
        
        py_code_map.put("ran", "51387");
        py_code_map.put("rang", "51391");
        py_code_map.put("rao", "51396");
        py_code_map.put("re", "51399");
        py_code_map.put("ren", "51401");
        py_code_map.put("reng", "51411");
        py_code_map.put("ri", "51413");
        py_code_map.put("rong", "51414");
        py_code_map.put("rou", "51424");
        py_code_map.put("ru", "51427");
        py_code_map.put("ruan", "51437");
        py_code_map.put("rui", "51439");
        py_code_map.put("run", "51442");
        py_code_map.put("ruo", "51444");
        
        py_code_map.put("sa", "51446");
        py_code_map.put("sai", "51449");
        py_code_map.put("san", "51453");
        py_code_map.put("sang", "51619");
        py_code_map.put("sao", "51622");
        py_code_map.put("se", "51626");
        py_code_map.put("sen", "51629");
        py_code_map.put("seng", "51630");
        py_code_map.put("sha", "51631");
        py_code_map.put("shai", "51640");
        py_code_map.put("shan", "51642");
        py_code_map.put("shang", "51658");
        py_code_map.put("shao", "51666");
        py_code_map.put("she", "51677");
        py_code_map.put("shen", "51689");
        py_code_map.put("sheng", "51705");
        py_code_map.put("shi", "51878");
        py_code_map.put("shou", "51925");
        py_code_map.put("shu", "51935");
        py_code_map.put("shua", "52130");
        py_code_map.put("shuai", "52132");
        py_code_map.put("shuan", "52136");
        py_code_map.put("shuang", "52138");
        py_code_map.put("shui", "52141");
        py_code_map.put("shun", "52145");
        py_code_map.put("shuo", "52149");
        py_code_map.put("si", "52153");
        py_code_map.put("song", "52169");
        py_code_map.put("sou", "52177");
        py_code_map.put("su", "52180");
        py_code_map.put("suan", "52193");
        py_code_map.put("sui", "52196");
        py_code_map.put("sun", "52207");
        py_code_map.put("suo", "52210");
        
        py_code_map.put("ta", "52218");
        py_code_map.put("tai", "52389");
        py_code_map.put("tan", "52398");
        py_code_map.put("tang", "52416");
        py_code_map.put("tao", "52429");
        py_code_map.put("te", "52440");
        py_code_map.put("teng", "52441");
        py_code_map.put("ti", "52445");
        py_code_map.put("tian", "52460");
        py_code_map.put("tiao", "52468");
        py_code_map.put("tie", "52473");
        py_code_map.put("ting", "52476");
        py_code_map.put("tong", "52648");
        py_code_map.put("tou", "52661");
        py_code_map.put("tu", "52665");
        py_code_map.put("tuan", "52676");
        py_code_map.put("tui", "52678");
        py_code_map.put("tun", "52684");
        py_code_map.put("tuo", "52687");
        
        py_code_map.put("wa", "52698");
        py_code_map.put("wai", "52705");
        py_code_map.put("wan", "52707");
        py_code_map.put("wang", "52724");
        py_code_map.put("wei", "52734");
        py_code_map.put("wen", "52929");
        py_code_map.put("weng", "52939");
        py_code_map.put("wo", "52942");
        py_code_map.put("wu", "52951");
        
        py_code_map.put("xi", "52980");
        py_code_map.put("xia", "53177");
        py_code_map.put("xian", "53190");
        py_code_map.put("xiang", "53216");
        py_code_map.put("xiao", "53236");
        py_code_map.put("xie", "53416");
        py_code_map.put("xin", "53437");
        py_code_map.put("xing", "53447");
        py_code_map.put("xiong", "53462");
        py_code_map.put("xiu", "53469");
        py_code_map.put("xu", "53478");
        py_code_map.put("xuan", "53497");
        py_code_map.put("xue", "53669");
        py_code_map.put("xun", "53675");
        
        py_code_map.put("ya", "53689");
        py_code_map.put("yan", "53705");
        py_code_map.put("yang", "53738");
        py_code_map.put("yao", "53755");
        py_code_map.put("ye", "53932");
        py_code_map.put("yi", "53947");
        py_code_map.put("yin", "54000");
        py_code_map.put("ying", "54178");
        py_code_map.put("yo", "54196");
        py_code_map.put("yong", "54197");
        py_code_map.put("you", "54212");
        py_code_map.put("yu", "54233");
        py_code_map.put("yuan", "54439");
        py_code_map.put("yue", "54459");
        py_code_map.put("yun", "54469");
        
        py_code_map.put("za", "54481");
        py_code_map.put("zai", "54484");
        py_code_map.put("zan", "54491");
        py_code_map.put("zang", "54495");
        py_code_map.put("zao", "54498");
        py_code_map.put("ze", "54512");
        py_code_map.put("zei", "54516");
        py_code_map.put("zen", "54517");
        py_code_map.put("zeng", "54518");
        py_code_map.put("zha", "54522");
        
        py_code_map.put("zhai", "54698");
        py_code_map.put("zhan", "54704");
        py_code_map.put("zhang", "54721");
        py_code_map.put("zhao", "54736");
        py_code_map.put("zhe", "54746");
        py_code_map.put("zhen", "54756");
        py_code_map.put("zheng", "54772");
        py_code_map.put("zhi", "54949");
        py_code_map.put("zhong", "54992");
        py_code_map.put("zhou", "55003");
        py_code_map.put("zhu", "55017");
        py_code_map.put("zhua", "55205");
        py_code_map.put("zhuai", "55207");
        py_code_map.put("zhuan", "55208");
        py_code_map.put("zhuang", "55214");
        py_code_map.put("zhui", "55221");
        py_code_map.put("zhun", "55227");
        py_code_map.put("zhuo", "55229");
        
        py_code_map.put("zi", "55240");
        py_code_map.put("zong", "55255");
        py_code_map.put("zou", "55262");
        py_code_map.put("zu", "55266");
        py_code_map.put("zuan", "55274");
        py_code_map.put("zui", "55276");
        py_code_map.put("zun", "55280");
        // This is the last syllable, so every code from 55282 up to the loop's end at 55289 maps
        // to "zuo".
        py_code_map.put("zuo", "55282");
    }
    
    /**
     * 初始化gbkhzpy map：GB2312一级汉字（码值45217..55289，低字节0xA1..0xFE）按拼音排序，
     * 所以每个汉字的拼音是py_code_map中码值不大于该汉字码值的最后一个音节
     */
    private static void initialGBKHZPY()
    {
        // This guard lets the method run even when getAscCodeBypy has never been called. Callers
        // must hold the class lock, as getGBKPY does, because this method writes both shared
        // static maps.
        if (py_code_map == null)
        {
            py_code_map = new HashMap();
            initialGB2312PYCode();
        }
        // A reverse map keyed by Integer code, sorted so that floorEntry can find the syllable
        // whose run contains a given code.
        TreeMap code_py_map = new TreeMap();
        for (Iterator it = py_code_map.entrySet().iterator(); it.hasNext();)
        {
            Map.Entry entry = (Map.Entry) it.next();
            // Integer.valueOf throws NumberFormatException if a table value is not a decimal
            // number, which aborts the whole build.
            code_py_map.put(Integer.valueOf((String) entry.getValue()), entry.getKey());
        }
        // Charset.forName throws if the runtime does not support GB2312, so the table cannot be
        // built there.
        Charset gb2312 = Charset.forName("GB2312");
        // Walks every two-byte value from 0xB0A1 (45217) to 0xD7F9 (55289). The high byte selects
        // a row and the low byte a position within it.
        for (int code = 45217; code <= 55289; code++)
        {
            // Masking keeps only the low byte. For example, 45311 is 0xB0FF, which gives a low
            // byte of 0xFF.
            int low = code & 0xFF;
            // GB2312 uses only 0xA1..0xFE as low bytes, so values such as 0xB0FF (45311) and
            // 0xB100 (45312) are skipped. The next valid code after 45310 (0xB0FE) is 45473
            // (0xB1A1).
            if (low < 0xA1 || low > 0xFE)
            {
                continue;
            }
            // Shifting right by 8 gives the high byte. For 45217 that is 176 (0xB0), which the
            // byte cast stores as -80 with the same bit pattern, so the decoder still sees 0xB0
            // 0xA1. A byte pair the charset cannot map decodes to its replacement character.
            // Several such pairs would then share one key, and the last one written wins.
            String hz = new String(new byte[] {(byte) (code >> 8), (byte) low}, gb2312);
            // floorEntry returns the entry with the largest code not above this one. The loop
            // starts at 45217, the smallest code in the table, so the entry is never null.
            // Example: 45240 lies between "an" (45232) and "ang" (45241), so it maps to "an".
            gbkhz_py_map.put(hz, code_py_map.floorEntry(Integer.valueOf(code)).getValue());
        }
    }
    
    /**
     * 输出请求参数hz所对应拼音的GB2312码值，查不到时输出空串。
     */
    public void getGBKCodeInGB2312(HttpServletRequest request, HttpServletResponse response) throws Exception
    {
        // The value returned by HttpUtil.getParameter is used unchanged as the lookup key. Only a
        // single character from the first-level block finds an entry.
        String hz = HttpUtil.getParameter(request, "hz");
        PrintWriter out = response.getWriter();
        // The first request to reach this line can trigger building both tables, which makes it
        // slower than later requests.
        String py = getGBKPY(hz);
        // A character with no entry produces an empty body rather than an error status.
        if (py == null)
        {
            out.print("");
            return;
        }
        // Returns the start code of the character's syllable run, so every character sharing a
        // syllable yields the same number. For the character at 45240, the response is 45232.
        String ascCode = getAscCodeBypy(py);
        if (ascCode == null)
        {
            ascCode = "";
        }
        // Writes the decimal code as text with no newline, for example "45217".
        out.print(ascCode);
    }
}
